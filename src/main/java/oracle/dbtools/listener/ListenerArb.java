package oracle.dbtools.listener;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * The messages of the REST Data Services administration window, read from ListenerArb.properties.
 */
public class ListenerArb {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("oracle.dbtools.listener.ListenerArb");

  public static String getString(String key) {
    return BUNDLE.getString(key);
  }

  /**
   * Formats the message with java.text.MessageFormat. A message may be given fewer
   * arguments than it has placeholders (CONNECT_ERRORRED): the missing ones are left empty.
   */
  public static String format(String key, Object... args) {
    MessageFormat format = new MessageFormat(getString(key));
    int count = format.getFormatsByArgumentIndex().length;
    Object[] all = Arrays.copyOf(args, Math.max(count, args.length));
    Arrays.fill(all, args.length, all.length, "");
    return format.format(all).trim();
  }
}
