/*
 * A dockable IDE window that hosts the listener panel. Its tab and title both come from the
 * LISTENER_TAB_LABEL resource, and it uses the same icon as the menu action. Its view id is
 * VIEW_TYPE joined to VIEW_ID with a dot.
 */
package oracle.dbtools.listener;

import java.awt.Component;

import javax.swing.Icon;

import oracle.dbtools.listener.ui.ListenerPanel;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;

public class ListenerWindow extends DockableWindow {
  final static String VIEW_ID = "LISTENER_VIEW_ID";
  private ListenerPanel _ui;

  public ListenerWindow() {
    super(getViewId());
  }

  private static String getViewId() {
    return ListenerAddin.VIEW_TYPE + "." + VIEW_ID;
  }
 
  public String getTabName() {
    return ListenerArb.getString("LISTENER_TAB_LABEL");
  }

  public String getTitleName() {
    return getTabName();
  }
   
  public Icon getTabIcon() {
    return RaptorImage.getIcon("apex_logo_16.png");
  }

  /**
   * The first call stores the shared panel from ListenerPanel.getInstance. Later calls re-run init
   * on it, but only while the window is visible.
   */
  public Component getGUI() {
    if (_ui == null) {
      _ui = ListenerPanel.getInstance();
    } else if (_ui != null && isVisible()) {
      _ui.init();
    }
    return _ui;
  }

  public int getDefaultVisibility(Layout layout) {
    return 0;
  }

  public void setFileChanged(boolean onOrOff) {
  }

  /**
   * This needs getGUI to have run first, because _ui is assigned only there.
   */
  public Toolbar getToolbar() {
    return _ui.getToolbar();
  }

  public HelpInfo getHelpInfo() {
    return new HelpInfo("f1_listenerwindow_html");
  }
}
