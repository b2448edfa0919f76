// Stand-in for SQL Developer's oracle.ide.help.HelpSystem: remembers the help topic of components (no help viewer).
package oracle.ide.help;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

public class HelpSystem {

  private static final HelpSystem INSTANCE = new HelpSystem();

  private final Map<JComponent, String> _topics = new WeakHashMap<>();

  public static HelpSystem getHelpSystem() {
    return INSTANCE;
  }

  public synchronized void registerTopic(JComponent component, String topicId) {
    _topics.put(component, topicId);
  }
}
