// Stand-in for Oracle's oracle.javatools.dialogs.MessageDialog: JOptionPane message boxes (help topics ignored).
// Without a display (headless tests) the message goes to the error stream and nothing is confirmed.
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public final class MessageDialog {

  private MessageDialog() {
  }

  // True when the user answers Yes.
  public static boolean confirm(Component parent, Object message, String title, String helpTopic) {
    if (GraphicsEnvironment.isHeadless()) {
      print(title, message);
      return false;
    }
    return JOptionPane.showConfirmDialog(parent, message == null ? null : message.toString(), title,
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  public static void error(Component parent, String message, String title, String helpTopic) {
    if (GraphicsEnvironment.isHeadless()) {
      print(title, message);
      return;
    }
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
  }

  public static void information(Component parent, String message, String title, String helpTopic) {
    if (GraphicsEnvironment.isHeadless()) {
      print(title, message);
      return;
    }
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  private static void print(String title, Object message) {
    System.err.println(title + ": " + message);
  }
}
