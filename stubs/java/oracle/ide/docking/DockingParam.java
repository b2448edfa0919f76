// Stand-in for SQL Developer's oracle.ide.docking.DockingParam: where to dock (kept, not used).
package oracle.ide.docking;

public class DockingParam {

  private int _position;

  public void setPosition(int position) {
    _position = position;
  }
}
