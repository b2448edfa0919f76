// Stand-in for SQL Developer's oracle.ide.util.ResourceUtils: sets label and button texts written with an
// "&" before the mnemonic character ("&&" is a literal "&").
package oracle.ide.util;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;

public final class ResourceUtils {

  private ResourceUtils() {
  }

  public static void resLabel(JLabel label, Component labelFor, String text) {
    label.setText(StringUtils.stripMnemonic(text));
    int keyCode = StringUtils.getMnemonicKeyCode(text);
    if (keyCode != KeyEvent.VK_UNDEFINED) {
      label.setDisplayedMnemonic(keyCode);
    }
    label.setLabelFor(labelFor);
  }

  public static void resButton(AbstractButton button, String text) {
    button.setText(StringUtils.stripMnemonic(text));
    int keyCode = StringUtils.getMnemonicKeyCode(text);
    if (keyCode != KeyEvent.VK_UNDEFINED) {
      button.setMnemonic(keyCode);
    }
  }
}
