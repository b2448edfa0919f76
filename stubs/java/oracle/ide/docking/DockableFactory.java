// Stand-in for SQL Developer's oracle.ide.docking.DockableFactory: installed by the host after the add-ins
// are initialized; gives the dockable of a view.
package oracle.ide.docking;

import oracle.ide.layout.ViewId;

public interface DockableFactory {

  void install();

  Dockable getDockable(ViewId viewId);
}
