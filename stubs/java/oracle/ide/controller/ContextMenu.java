// Stand-in for SQL Developer's oracle.ide.controller.ContextMenu: a JPopupMenu filled by its listeners
// and shown where the context's mouse event happened.
package oracle.ide.controller;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.ide.Context;

public class ContextMenu {

  private final JPopupMenu _popup = new JPopupMenu();
  private final List<ContextMenuListener> _listeners = new ArrayList<>();

  public void addContextMenuListener(ContextMenuListener listener) {
    _listeners.add(listener);
  }

  public JMenuItem createMenuItem(IdeAction action) {
    return action == null ? null : new JMenuItem(action);
  }

  public void add(JMenuItem item) {
    if (item != null) {
      _popup.add(item);
    }
  }

  public void removeAll() {
    _popup.removeAll();
  }

  public void show(Context context) {
    for (ContextMenuListener listener : new ArrayList<>(_listeners)) {
      listener.menuWillShow(this);
    }
    if (context.getEvent() instanceof MouseEvent) {
      MouseEvent event = (MouseEvent) context.getEvent();
      _popup.show(event.getComponent(), event.getX(), event.getY());
    }
  }
}
