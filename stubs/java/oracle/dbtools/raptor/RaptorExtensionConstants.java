// Stand-in for SQL Developer's oracle.dbtools.raptor.RaptorExtensionConstants: the stand-in is always stand-alone.
package oracle.dbtools.raptor;

public final class RaptorExtensionConstants {

  private RaptorExtensionConstants() {
  }

  public static boolean isStandAlone() {
    return true;
  }
}
