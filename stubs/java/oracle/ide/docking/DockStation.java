// Stand-in for SQL Developer's oracle.ide.docking.DockStation: keeps the dockable factories and docked views.
package oracle.ide.docking;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DockStation {

  private static final DockStation INSTANCE = new DockStation();

  private final Map<String, DockableFactory> _factories = new LinkedHashMap<>();
  private final List<Dockable> _docked = new ArrayList<>();

  public static DockStation getDockStation() {
    return INSTANCE;
  }

  public synchronized void registerDockableFactory(String viewType, DockableFactory factory) {
    _factories.put(viewType, factory);
  }

  // The registered factories, for the launcher to install.
  public synchronized List<DockableFactory> getDockableFactories() {
    return new ArrayList<>(_factories.values());
  }

  public void dock(Dockable dockable, DockingParam param) {
    dockable.getGUI();
    synchronized (this) {
      _docked.add(dockable);
    }
  }
}
