// Stand-in for SQL Developer's oracle.dbtools.raptor.controls.UIUtils: gives a panel a titled border.
package oracle.dbtools.raptor.controls;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class UIUtils {

  private UIUtils() {
  }

  public static void makeTitledBorder(JPanel panel, String title) {
    panel.setBorder(BorderFactory.createTitledBorder(title));
  }
}
