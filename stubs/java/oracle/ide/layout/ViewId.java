// Stand-in for SQL Developer's oracle.ide.layout.ViewId: only a type here.
package oracle.ide.layout;

public class ViewId {
}
