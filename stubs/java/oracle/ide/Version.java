// Stand-in for SQL Developer's oracle.ide.Version: the host's full version string.
package oracle.ide;

public final class Version {

  public static final String VER_FULL = "4.1.0 (stand-in)";

  private Version() {
  }
}
