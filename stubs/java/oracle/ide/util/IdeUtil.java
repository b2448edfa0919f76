// Stand-in for SQL Developer's oracle.ide.util.IdeUtil: centres a window on its owner.
package oracle.ide.util;

import java.awt.Component;
import java.awt.Window;

public final class IdeUtil {

  private IdeUtil() {
  }

  public static void centerWindow(Component owner, Window window) {
    window.setLocationRelativeTo(owner);
  }
}
