// Stand-in for SQL Developer's oracle.dbtools.raptor.config.DBConfig: preferences are read from the
// system properties "sqldeveloper.<key>", e.g. -Dsqldeveloper.EXPORTDIR=/tmp (null when not set).
package oracle.dbtools.raptor.config;

public class DBConfig {

  private static final DBConfig INSTANCE = new DBConfig();

  public static DBConfig getInstance() {
    return INSTANCE;
  }

  public String getString(String key) {
    return System.getProperty("sqldeveloper." + key);
  }
}
