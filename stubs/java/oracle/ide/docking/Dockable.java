// Stand-in for SQL Developer's oracle.ide.docking.Dockable: something the dock station can show.
package oracle.ide.docking;

import java.awt.Component;

public interface Dockable {

  Component getGUI();
}
