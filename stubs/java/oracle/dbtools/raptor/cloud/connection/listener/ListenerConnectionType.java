// Stand-in for SQL Developer's oracle.dbtools.raptor.cloud.connection.listener.ListenerConnectionType:
// the REST Data Services connection type. Here it also reads the defined connections, from the
// properties file named by the system property listener.connections:
//   NAME.url=http://localhost:8090/ords
//   NAME.user=admin
//   NAME.password=admin
package oracle.dbtools.raptor.cloud.connection.listener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class ListenerConnectionType {

  public static final String CONNECTIONS_PROPERTY = "listener.connections";

  private static final ListenerConnectionType _instance = new ListenerConnectionType();

  /** One defined connection: its name, root URL, user and password. */
  public static class Definition {
    private final String _name;
    private final String _url;
    private final String _user;
    private final String _password;

    public Definition(String name, String url, String user, String password) {
      this._name = name;
      this._url = url;
      this._user = user;
      this._password = password;
    }

    public String getName() {
      return this._name;
    }

    public String getUrl() {
      return this._url;
    }

    public String getUser() {
      return this._user;
    }

    public String getPassword() {
      return this._password;
    }
  }

  private ListenerConnectionType() {
  }

  public static ListenerConnectionType getInstance() {
    return _instance;
  }

  /**
   * Reads the connections file each time, so changes to it show at the next connect.
   * A connection is defined by its NAME.url key; the map is sorted by name.
   */
  public Map<String, Definition> getDefinitions() throws IOException {
    String fileName = System.getProperty(CONNECTIONS_PROPERTY);
    if (fileName == null || fileName.trim().isEmpty()) {
      throw new IOException("No connections file: set the system property " + CONNECTIONS_PROPERTY
        + " to a properties file with NAME.url, NAME.user and NAME.password keys");
    }
    File file = new File(fileName.trim());
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (IOException e) {
      throw new IOException("Cannot read the connections file " + file.getAbsolutePath() + ": " + e.getMessage(), e);
    }
    Map<String, Definition> definitions = new TreeMap<String, Definition>();
    for (String key : props.stringPropertyNames()) {
      if (key.endsWith(".url")) {
        String name = key.substring(0, key.length() - ".url".length());
        definitions.put(name, new Definition(name, props.getProperty(key).trim(),
          props.getProperty(name + ".user"), props.getProperty(name + ".password")));
      }
    }
    return definitions;
  }

  public Definition getDefinition(String name) throws IOException {
    Definition definition = getDefinitions().get(name);
    if (definition == null) {
      throw new IOException("Connection \"" + name + "\" is not defined in "
        + new File(System.getProperty(CONNECTIONS_PROPERTY).trim()).getAbsolutePath()
        + " (it needs a " + name + ".url key)");
    }
    return definition;
  }
}
