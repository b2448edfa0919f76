// Stand-in for SQL Developer's oracle.ide.Ide: command ids, the menu bar and the main window
// (a JFrame with "File" and "View" menus, created when first asked for; null when headless).
package oracle.ide;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import oracle.ide.controller.Menubar;

public final class Ide {

  private static final Map<String, Integer> CMD_IDS = new HashMap<>();
  private static final Menubar MENUBAR = new Menubar();
  private static JFrame _mainWindow;

  private Ide() {
  }

  public static synchronized int findOrCreateCmdID(String name) {
    Integer id = CMD_IDS.get(name);
    if (id == null) {
      id = CMD_IDS.size() + 1;
      CMD_IDS.put(name, id);
    }
    return id;
  }

  public static Menubar getMenubar() {
    return MENUBAR;
  }

  public static synchronized JFrame getMainWindow() {
    if (_mainWindow == null && !GraphicsEnvironment.isHeadless()) {
      _mainWindow = createMainWindow();
    }
    return _mainWindow;
  }

  private static JFrame createMainWindow() {
    final JFrame frame = new JFrame("SQL Developer (stand-in)");
    frame.setSize(1100, 750);
    JMenu file = new JMenu("File");
    file.setMnemonic(KeyEvent.VK_F);
    JMenuItem exit = new JMenuItem("Exit");
    exit.setMnemonic(KeyEvent.VK_X);
    exit.addActionListener(e -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    file.add(exit);
    JMenu view = new JMenu("View");
    view.setMnemonic(KeyEvent.VK_V);
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(file);
    menuBar.add(view);
    frame.setJMenuBar(menuBar);
    return frame;
  }
}
