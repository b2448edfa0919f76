// Stand-in for SQL Developer's oracle.ide.controller.MenuManager: finds a menu of the main window's menu bar.
package oracle.ide.controller;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import oracle.ide.Ide;

public final class MenuManager {

  private MenuManager() {
  }

  // The main window's menu titled name, or null (also when there is no main window).
  public static JMenu getJMenu(String name) {
    JFrame frame = Ide.getMainWindow();
    JMenuBar menuBar = frame == null ? null : frame.getJMenuBar();
    if (menuBar == null) {
      return null;
    }
    for (int i = 0; i < menuBar.getMenuCount(); i++) {
      JMenu menu = menuBar.getMenu(i);
      if (menu != null && name.equals(menu.getText())) {
        return menu;
      }
    }
    return null;
  }
}
