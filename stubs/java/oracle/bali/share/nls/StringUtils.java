// Stand-in for Oracle BALI's oracle.bali.share.nls.StringUtils: reads mnemonics written as "&" in labels.
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

public final class StringUtils {

  private StringUtils() {
  }

  // "&Save" -> "Save"; "&&" stands for a literal "&".
  public static String stripMnemonic(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder out = new StringBuilder();
    parse(text, out);
    return out.toString();
  }

  // Key code of the character after the first single "&", or KeyEvent.VK_UNDEFINED.
  public static int getMnemonicKeyCode(String text) {
    if (text == null) {
      return KeyEvent.VK_UNDEFINED;
    }
    char mnemonic = parse(text, new StringBuilder());
    return mnemonic == 0 ? KeyEvent.VK_UNDEFINED : KeyEvent.getExtendedKeyCodeForChar(mnemonic);
  }

  private static char parse(String text, StringBuilder out) {
    char mnemonic = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length()) {
        c = text.charAt(++i);
        if (c != '&' && mnemonic == 0) {
          mnemonic = c;
        }
      }
      out.append(c);
    }
    return mnemonic;
  }
}
