// Stand-in for SQL Developer's oracle.dbtools.raptor.cloud.connection.CConnectionException:
// the checked exception a cloud connection throws when a request fails.
package oracle.dbtools.raptor.cloud.connection;

public class CConnectionException extends Exception {

  private static final long serialVersionUID = 1L;

  public CConnectionException(String message) {
    super(message);
  }

  public CConnectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
