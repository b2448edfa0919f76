/*
 * Registers the listener view with the IDE and adds a View menu item that shows it. initialize
 * registers this object as the dockable factory for VIEW_TYPE, attaches an editor listener and
 * builds the menu action. install docks the window hidden when running standalone. getDockable and
 * the action's controller both return the one ListenerWindow kept in a static field and created on
 * first use. Change listeners are kept in a list and notified in order by fireChangeEvent.
 */
package oracle.dbtools.listener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockUtil;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.ViewId;

public class ListenerAddin implements DockableFactory, Addin {

  final static String      VIEW_TYPE = "LISTENER_VIEW_TYPE";
  private static ListenerWindow        _listenerWindow;
  private int                          _viewListenerActionId;
  /**
   * Duplicates are allowed, so a listener added twice is notified twice per event, and each remove
   * call drops only one occurrence.
   */
  private final List<ChangeListener> _changeListeners = new ArrayList<>();
  public static final String encoding = "UTF-8";

  public ListenerAddin() {
    super();
  }

  public void initialize() {
    // Each setup step has its own try block, so a failure in one still lets the later steps run.
    // Exceptions are swallowed without logging, so a failed step just leaves that feature absent.
    try {
      DockStation.getDockStation().registerDockableFactory(VIEW_TYPE, this);
    } catch (Exception ex) {
    }
    try {
      EditorManager.getEditorManager().addEditorListener(new EditorL());
    } catch (Exception ex) {
    }
    try {
      createActions();
    } catch (Exception ex) {
    }
  }

  private void createActions() {
    // The same command id is compared in SController.handleEvent, so the action and its controller
    // stay linked through VIEW_TYPE.
    this._viewListenerActionId = Ide.findOrCreateCmdID(VIEW_TYPE); 
    String view_listener_l =
      ListenerArb.getString("LISTENER_TAB_LABEL");
    // The mnemonic marker is stripped from the label for the display text, and its key code is
    // passed separately so the menu still gets the same accelerator letter.
    IdeAction action = IdeAction.get(this._viewListenerActionId, null,
                          StringUtils.stripMnemonic(view_listener_l),
                          IdeMainWindow.ACTION_CATEGORY_VIEW,
                          new Integer(StringUtils.getMnemonicKeyCode(view_listener_l)),
                          RaptorImage.getIcon("apex_logo_16.png"),
                          null, true);

    action.addController(new SController());
    Menubar menubar = Ide.getMenubar();
    JMenuItem miViewListener =
      menubar.createMenuItem(action, MenuConstants.increment(MenuConstants.WEIGHT_VIEW_COMPONENT_PALETTE));

    menubar.add(miViewListener, MenuManager.getJMenu("View"), 
                MenuConstants.SECTION_VIEW_PALETTE);
    menubar.add(miViewListener, MenuManager.getJMenu("View"));
  }

  public void install() {
    // The window is docked at startup only in standalone mode, then hidden, so it appears only
    // once the view action is invoked.
    if (RaptorExtensionConstants.isStandAlone()) {
      DockingParam dockingParam = new DockingParam();
      dockingParam.setPosition(3);
      DockStation.getDockStation().dock(getListenerWindow(), dockingParam);
      getListenerWindow().setDockableVisible(false);
    }
  }

  public Dockable getDockable(ViewId id) {
    return getListenerWindow();
  }
  

  /**
   * Creates the window on the first call and returns that same instance on every later call. This
   * includes each call from getDockable, whatever ViewId it is given.
   */
  public static ListenerWindow getListenerWindow() {
    if (ListenerAddin._listenerWindow == null) {
      ListenerAddin._listenerWindow = new ListenerWindow();
    }
    return ListenerAddin._listenerWindow;
  }

  /**
   * Shows the listener window when the view action is invoked.
   **/
  private class SController implements Controller {


    public SController() {
      super();
    }

    /**
     * Returning false reports that this controller did not update the action's enabled state.
     */
    public boolean update(IdeAction cmd, Context context) {
      return false;
    }

    public boolean handleEvent(IdeAction cmd, Context context) {
      // Only the listener view command is handled here. Any other command returns false so that
      // other controllers can take it.
      if (cmd.getCommandId() == _viewListenerActionId) {
        DockUtil.showDockableWindow(getListenerWindow());
        return true;
      }
      return false;
    }
  }

  /**
   * All four callbacks are empty, so the listener registered in initialize reacts to no editor
   * event.
   */
  private class EditorL implements EditorListener {
    public EditorL() {
      super();
    }

    public void editorOpened(Editor editor) { 
    }

    public void editorActivated(Editor editor) {
    }

    public void editorDeactivated(Editor editor) {
    }

    public void editorClosed(Editor editor) {
    }
  }

  public void addChangeListener(ChangeListener listener) {
    _changeListeners.add(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    _changeListeners.remove(listener);
  }

  public void fireChangeEvent() { 
    // The listeners are copied into an array before dispatch, so a listener that adds or removes
    // listeners while handling the event does not disturb this loop.
    ChangeListener[] lsnrs = _changeListeners.toArray(new ChangeListener[_changeListeners.size()]);
    ChangeEvent ce = new ChangeEvent(this);
   
    for (int i = 0; i < lsnrs.length; i++) {
      ChangeListener listener = lsnrs[i];
      // A listener that throws has its stack trace printed, and the loop moves on, so the
      // remaining listeners are still notified.
      try {
         listener.stateChanged(ce);
      } catch (Exception ex) {
         ex.printStackTrace();         
      }
    }
  }
}
