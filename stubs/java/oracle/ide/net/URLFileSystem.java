// Stand-in for SQL Developer's oracle.ide.net.URLFileSystem: file operations on file: URLs, which hold the
// path as it is (not %-encoded), as the IDE's do: getPath() is the file's path.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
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
    File dir = directory == null ? null : new File(directory.getPath());
    return new URL("file", null, File.createTempFile(prefix, suffix, dir).getAbsolutePath());
  }

  public static boolean exists(URL url) {
    return url != null && new File(url.getPath()).exists();
  }

  public static boolean delete(URL url) {
    return url != null && new File(url.getPath()).delete();
  }
}
