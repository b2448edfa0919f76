// Stand-in for SQL Developer's oracle.dbtools.raptor.cloud.controls.CloudConnectionSelector:
// a small modal dialog to pick one of the defined connections. When the system property
// listener.connection is set, its value is answered without a dialog (tests, scripted runs).
package oracle.dbtools.raptor.cloud.controls;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.dbtools.raptor.cloud.connection.listener.ListenerConnectionType;

public class CloudConnectionSelector {

  public static final String CONNECTION_PROPERTY = "listener.connection";

  private CloudConnectionSelector() {
  }

  /** Returns the chosen connection name, or null when cancelled. */
  public static String getConnection(String title, String prompt, String currentName, ListenerConnectionType type) {
    String preset = System.getProperty(CONNECTION_PROPERTY);
    if (preset != null && !preset.isEmpty()) {
      return preset;
    }
    if (GraphicsEnvironment.isHeadless()) {
      return null;
    }
    java.awt.Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    Map<String, ListenerConnectionType.Definition> definitions;
    try {
      definitions = type.getDefinitions();
    } catch (Exception e) {
      JOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
      return null;
    }
    if (definitions.isEmpty()) {
      JOptionPane.showMessageDialog(parent, "No connections are defined in the file named by the system property "
        + ListenerConnectionType.CONNECTIONS_PROPERTY + ".", title, JOptionPane.ERROR_MESSAGE);
      return null;
    }
    JComboBox<String> combo = new JComboBox<String>(definitions.keySet().toArray(new String[0]));
    if (currentName != null && definitions.containsKey(currentName)) {
      combo.setSelectedItem(currentName);
    }
    JPanel panel = new JPanel(new BorderLayout(0, 6));
    panel.add(new JLabel(prompt), BorderLayout.NORTH);
    panel.add(combo, BorderLayout.CENTER);
    int answer = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.PLAIN_MESSAGE);
    if (answer != JOptionPane.OK_OPTION) {
      return null;
    }
    return (String) combo.getSelectedItem();
  }
}
