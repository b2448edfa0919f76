// Stand-in for SQL Developer's oracle.ide.layout.Layout: only a type here.
package oracle.ide.layout;

public class Layout {
}
