// Stand-in for SQL Developer's oracle.dbtools.raptor.images.RaptorImage: blank placeholder icons.
package oracle.dbtools.raptor.images;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;

public final class RaptorImage {

  private RaptorImage() {
  }

  public static Icon getIcon(String name) {
    return OracleIcons.getIcon(name);
  }
}
