// Stand-in for SQL Developer's oracle.ide.net.URLFileSystem: file operations on file: URLs.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

public final class URLFileSystem {

  private URLFileSystem() {
  }

  // False on Windows and macOS, whose usual file systems ignore case.
  public static boolean isLocalFileSystemCaseSensitive() {
    String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    return !(os.startsWith("windows") || os.startsWith("mac"));
  }

  public static URL createTempFile(String prefix, String suffix, URL directory) throws IOException {
    File dir = directory == null ? null : toFile(directory);
    return File.createTempFile(prefix, suffix, dir).toURI().toURL();
  }

  public static boolean exists(URL url) {
    return url != null && toFile(url).exists();
  }

  public static boolean delete(URL url) {
    return url != null && toFile(url).delete();
  }

  private static File toFile(URL url) {
    try {
      return new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return new File(url.getPath());
    }
  }
}
