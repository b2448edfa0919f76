// Stand-in for SQL Developer's oracle.ide.docking.DockUtil: shows a dockable window in the main window's centre.
package oracle.ide.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

import oracle.ide.Ide;

public final class DockUtil {

  private DockUtil() {
  }

  public static void showDockableWindow(DockableWindow window) {
    window.setDockableVisible(true);
    Component gui = window.getGUI();
    JFrame frame = Ide.getMainWindow();
    if (frame == null || gui == null) {
      return;
    }
    Container content = frame.getContentPane();
    Component old = ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    if (old != null && old != gui) {
      content.remove(old);
    }
    content.add(gui, BorderLayout.CENTER);
    String title = frame.getTitle();
    int dash = title.indexOf(" - ");
    if (dash >= 0) {
      title = title.substring(0, dash);
    }
    frame.setTitle(title + " - " + window.getTitleName());
    content.revalidate();
    content.repaint();
  }
}
