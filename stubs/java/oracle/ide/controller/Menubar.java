// Stand-in for SQL Developer's oracle.ide.controller.Menubar: makes menu items for actions and adds them to menus.
package oracle.ide.controller;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Menubar {

  /**
   * Weight ignored, unlike SQL Developer's menus.
   */
  public JMenuItem createMenuItem(IdeAction action, float weight) {
    return new JMenuItem(action);
  }

  public void add(JMenuItem item, JMenu menu, float section) {
    add(item, menu);
  }

  // Adds item to menu unless it is already there.
  public void add(JMenuItem item, JMenu menu) {
    if (item == null || menu == null) {
      return;
    }
    for (Component component : menu.getMenuComponents()) {
      if (component == item) {
        return;
      }
    }
    menu.add(item);
  }
}
