// Stand-in for SQL Developer's oracle.ide.Addin: an extension the host initializes at start-up.
package oracle.ide;

public interface Addin {

  void initialize();
}
