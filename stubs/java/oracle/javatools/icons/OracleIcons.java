// Stand-in for Oracle's oracle.javatools.icons.OracleIcons: every icon is a blank 16x16 placeholder
// whose description is the icon's name.
package oracle.javatools.icons;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class OracleIcons {

  private static final BufferedImage BLANK = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

  private OracleIcons() {
  }

  public static Icon getIcon(String name) {
    return new ImageIcon(BLANK, name);
  }
}
