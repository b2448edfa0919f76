// Stand-in for SQL Developer's start-up: shows the main window with the REST Data Services add-in installed.
// The window is then opened with View > REST Data Services Administration.
package oracle.ide;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.dbtools.listener.ListenerAddin;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableFactory;

public final class IdeLauncher {

  private IdeLauncher() {
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      JFrame frame = Ide.getMainWindow();
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      new ListenerAddin().initialize();
      for (DockableFactory factory : DockStation.getDockStation().getDockableFactories()) {
        factory.install();
      }
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);
    });
  }
}
