// Stand-in for SQL Developer's oracle.ide.IdeMainWindow: only the action category of the View menu.
package oracle.ide;

public final class IdeMainWindow {

  public static final String ACTION_CATEGORY_VIEW = "View";

  private IdeMainWindow() {
  }
}
