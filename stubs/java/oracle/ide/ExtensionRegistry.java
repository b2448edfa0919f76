// Stand-in for SQL Developer's oracle.ide.ExtensionRegistry: an extension's system folder is
// ~/.sqldeveloper-standin/system/<extension id>/, created when asked for (a file: URL holding the path as it is).
package oracle.ide;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ExtensionRegistry {

  private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

  public static ExtensionRegistry getExtensionRegistry() {
    return INSTANCE;
  }

  public URL getSystemDirectory(String extensionId) {
    File dir = new File(System.getProperty("user.home"), ".sqldeveloper-standin" + File.separator + "system"
        + File.separator + extensionId);
    dir.mkdirs();
    try {
      return new URL("file", null, dir.getAbsolutePath() + File.separator);
    } catch (MalformedURLException e) {
      throw new IllegalStateException(e);
    }
  }
}
