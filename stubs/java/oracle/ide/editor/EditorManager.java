// Stand-in for SQL Developer's oracle.ide.editor.EditorManager: keeps editor listeners (the stand-in has no editors).
package oracle.ide.editor;

import java.util.ArrayList;
import java.util.List;

public class EditorManager {

  private static final EditorManager INSTANCE = new EditorManager();

  private final List<EditorListener> _listeners = new ArrayList<>();

  public static EditorManager getEditorManager() {
    return INSTANCE;
  }

  public synchronized void addEditorListener(EditorListener listener) {
    _listeners.add(listener);
  }
}
