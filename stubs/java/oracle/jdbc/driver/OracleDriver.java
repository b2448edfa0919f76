// Stand-in for Oracle's JDBC driver (oracle.jdbc.driver.OracleDriver), which no registry serves.
// It accepts jdbc:oracle:thin: and jdbc:oracle:oci8: (also oci:) URLs with the connect address
//   @host:port:sid, @//host:port/service, @host:port/service, @(DESCRIPTION=...)
//   or @ALIAS, looked up in tnsnames.ora in the folder of the system property
//   oracle.net.tns_admin,
// and hands the connection on to the H2 TCP server at that host and port, to the database named
// by the SID or service name: jdbc:h2:tcp://host:port/NAME;IFEXISTS=TRUE;MODE=Oracle. A database
// that does not exist is an error, not created. The user and password are passed through.
// stubs/oracle-dictionary.sql gives such a database the data dictionary ListenerValidator reads.
package oracle.jdbc.driver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

  private static final String[] PREFIXES = { "jdbc:oracle:thin:", "jdbc:oracle:oci8:", "jdbc:oracle:oci:" };
  private static final String DEFAULT_PORT = "1521";

  // host:port:sid
  private static final Pattern SID_ADDRESS = Pattern.compile("([^:/()]+):([^:/()]+):([^:/()]+)");
  // [//]host[:port]/service
  private static final Pattern SERVICE_ADDRESS = Pattern.compile("(?://)?([^:/()]+)(?::([^:/()]+))?/([^:/()]+)");
  // the alias list at the end of the text before a tnsnames.ora entry's "("
  private static final Pattern ENTRY_HEAD = Pattern.compile("([^\\s=,()]+(?:\\s*,\\s*[^\\s=,()]+)*)\\s*=\\s*$");

  @Override
  public boolean acceptsURL(String url) {
    if (url == null) {
      return false;
    }
    for (String prefix : PREFIXES) {
      if (url.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    String rest = url.substring(url.indexOf(':', "jdbc:oracle:".length()) + 1).trim();
    if (!rest.startsWith("@")) {
      throw new SQLException("Invalid Oracle URL, the connect address must follow '@': " + url);
    }
    String[] target = resolve(rest.substring(1).trim(), url);
    Properties h2Info = new Properties();
    if (info != null) {
      copy(info, h2Info, "user");
      copy(info, h2Info, "password");
    }
    String h2Url = "jdbc:h2:tcp://" + target[0] + ":" + target[1] + "/" + target[2] + ";IFEXISTS=TRUE;MODE=Oracle";
    return new org.h2.Driver().connect(h2Url, h2Info);
  }

  // host, port and database name for a connect address
  private static String[] resolve(String address, String url) throws SQLException {
    if (address.startsWith("(")) {
      return fromDescriptor(address);
    }
    Matcher m = SID_ADDRESS.matcher(address);
    if (m.matches()) {
      return target(m.group(1), m.group(2), m.group(3));
    }
    m = SERVICE_ADDRESS.matcher(address);
    if (m.matches()) {
      return target(m.group(1), m.group(2) == null ? DEFAULT_PORT : m.group(2), m.group(3));
    }
    if (address.indexOf(':') < 0 && address.indexOf('/') < 0 && !address.isEmpty()) {
      return fromDescriptor(lookUpAlias(address));
    }
    throw new SQLException("Invalid Oracle URL, expected @host:port:sid, @//host:port/service or @TNS_ALIAS: " + url);
  }

  private static String[] fromDescriptor(String descriptor) throws SQLException {
    String host = descriptorValue(descriptor, "HOST");
    String port = descriptorValue(descriptor, "PORT");
    String name = descriptorValue(descriptor, "SERVICE_NAME");
    if (name == null) {
      name = descriptorValue(descriptor, "SID");
    }
    if (host == null || name == null) {
      throw new SQLException("The connect descriptor names no HOST or no SERVICE_NAME or SID: " + descriptor);
    }
    return target(host, port == null ? DEFAULT_PORT : port, name);
  }

  private static String descriptorValue(String descriptor, String key) {
    Matcher m = Pattern.compile("\\(\\s*" + key + "\\s*=\\s*([^()\\s]+)\\s*\\)", Pattern.CASE_INSENSITIVE).matcher(descriptor);
    return m.find() ? m.group(1) : null;
  }

  private static String[] target(String host, String port, String name) {
    return new String[] { host.trim(), port.trim(), name.trim() };
  }

  // the connect descriptor, "(DESCRIPTION=...)", of a tnsnames.ora entry
  private static String lookUpAlias(String alias) throws SQLException {
    String dir = System.getProperty("oracle.net.tns_admin");
    if (dir == null || dir.trim().isEmpty()) {
      throw new SQLException("ORA-12154: cannot resolve the TNS alias " + alias + ", no tnsnames.ora folder given (oracle.net.tns_admin)");
    }
    File file = new File(dir.trim(), "tnsnames.ora");
    String text;
    try {
      text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new SQLException("ORA-12154: cannot read " + file + ": " + e, e);
    }
    text = text.replaceAll("#[^\\r\\n]*", "");
    StringBuilder names = new StringBuilder();
    int depth = 0;
    int start = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '(') {
        if (depth == 0) {
          start = i;
        }
        depth++;
      }
      else if (c == ')' && depth > 0) {
        depth--;
        if (depth == 0) {
          if (namesAlias(names.toString(), alias)) {
            return text.substring(start, i + 1);
          }
          names.setLength(0);
        }
      }
      else if (depth == 0) {
        names.append(c);
      }
    }
    throw new SQLException("ORA-12154: could not resolve the connect identifier " + alias + " in " + file);
  }

  // does the text before an entry's "(", ending in "ALIAS1, ALIAS2 =", name alias (case-insensitive)?
  private static boolean namesAlias(String head, String alias) {
    Matcher m = ENTRY_HEAD.matcher(head);
    if (!m.find()) {
      return false;
    }
    for (String name : m.group(1).split(",")) {
      if (name.trim().equalsIgnoreCase(alias)) {
        return true;
      }
    }
    return false;
  }

  private static void copy(Properties from, Properties to, String key) {
    String value = from.getProperty(key);
    if (value != null) {
      to.setProperty(key, value);
    }
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() {
    return Logger.getLogger("oracle.jdbc");
  }
}
