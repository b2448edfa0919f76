// Stand-in for SQL Developer's oracle.ide.editor.Editor: only a type here.
package oracle.ide.editor;

public class Editor {
}
