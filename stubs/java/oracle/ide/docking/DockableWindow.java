// Stand-in for SQL Developer's oracle.ide.docking.DockableWindow: a view with a GUI, a title and a visible flag.
package oracle.ide.docking;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;

public class DockableWindow implements Dockable {

  private final String _viewId;
  private boolean _visible;

  public DockableWindow(String viewId) {
    _viewId = viewId;
  }

  public String getTabName() {
    return _viewId;
  }

  public String getTitleName() {
    return getTabName();
  }

  public Icon getTabIcon() {
    return null;
  }

  public Component getGUI() {
    return null;
  }

  public int getDefaultVisibility(Layout layout) {
    return 0;
  }

  public Toolbar getToolbar() {
    return null;
  }

  public HelpInfo getHelpInfo() {
    return null;
  }

  public boolean isVisible() {
    return _visible;
  }

  public void setDockableVisible(boolean visible) {
    _visible = visible;
  }
}
