// Stand-in for SQL Developer's oracle.dbtools.raptor.utils.Closeables: closes JDBC objects quietly.
package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.sql.Wrapper;

public final class Closeables {

  private Closeables() {
  }

  public static void close(Connection connection) {
    close((Wrapper) connection);
  }

  public static void close(Wrapper... items) {
    if (items == null) {
      return;
    }
    for (Wrapper item : items) {
      if (item instanceof AutoCloseable) {
        try {
          ((AutoCloseable) item).close();
        } catch (Exception ignore) {
        }
      }
    }
  }
}
