// Stand-in for SQL Developer's oracle.ide.controls.Toolbar: a JToolBar that takes IdeActions.
package oracle.ide.controls;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

import oracle.ide.controller.IdeAction;

public class Toolbar extends JToolBar {

  // Adds a button for the action and returns it. The button shows the action's name too,
  // because the stand-in's icons are blank.
  public JComponent add(IdeAction action) {
    JButton button = super.add(action);
    button.setHideActionText(false);
    return button;
  }
}
