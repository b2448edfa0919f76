// Stand-in for SQL Developer's oracle.ide.controller.IdeAction: a Swing AbstractAction with a command id
// and controllers; one action per command id.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import oracle.ide.Context;

public class IdeAction extends AbstractAction {

  private static final Map<Integer, IdeAction> ACTIONS = new HashMap<>();

  private final int _commandId;
  private final List<Controller> _controllers = new ArrayList<>();

  protected IdeAction(int commandId) {
    _commandId = commandId;
  }

  // Returns the action of cmdId, creating it with these values the first time.
  public static synchronized IdeAction get(int cmdId, String cmdClass, String name, String category,
                                           Integer mnemonic, Icon icon, Object data, boolean enabled) {
    // cmdClass, category and data are ignored here; SQL Developer's IdeAction keeps them.
    IdeAction action = ACTIONS.get(cmdId);
    if (action == null) {
      action = new IdeAction(cmdId);
      action.putValue(NAME, name);
      if (mnemonic != null) {
        action.putValue(MNEMONIC_KEY, mnemonic);
      }
      action.putValue(SMALL_ICON, icon);
      action.setEnabled(enabled);
      ACTIONS.put(cmdId, action);
    }
    return action;
  }

  public int getCommandId() {
    return _commandId;
  }

  public void addController(Controller controller) {
    _controllers.add(controller);
  }

  public void setName(String name) {
    putValue(NAME, name);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Context context = Context.newIdeContext();
    for (Controller controller : new ArrayList<>(_controllers)) {
      if (controller.handleEvent(this, context)) {
        return;
      }
    }
  }
}
