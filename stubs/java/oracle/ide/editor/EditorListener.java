// Stand-in for SQL Developer's oracle.ide.editor.EditorListener: told about editors opening and closing.
package oracle.ide.editor;

public interface EditorListener {

  void editorOpened(Editor editor);

  void editorActivated(Editor editor);

  void editorDeactivated(Editor editor);

  void editorClosed(Editor editor);
}
