// Stand-in for SQL Developer's oracle.dbtools.raptor.cloud.connection.CConnections:
// the manager that opens and closes the defined cloud connections by name.
package oracle.dbtools.raptor.cloud.connection;

import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.cloud.connection.listener.ListenerConnectionType;
import oracle.dbtools.raptor.cloud.connection.listener.ListenerConnectionType.Definition;

public class CConnections {

  private static CConnections _instance;

  private final ListenerConnectionType _type;
  private final Map<String, CConnection> _connections = new HashMap<String, CConnection>();

  private CConnections(ListenerConnectionType type) {
    this._type = type;
  }

  public static synchronized CConnections getInstance(ListenerConnectionType type) {
    if (_instance == null) {
      _instance = new CConnections(type);
    }
    return _instance;
  }

  /**
   * Returns the connection of that name, opened when open is true. An open connection is kept
   * while its definition in the connections file stays the same.
   */
  public synchronized CConnection getConnection(String name, boolean open) throws Exception {
    CConnection connection = _connections.get(name);
    if (!open) {
      return connection;
    }
    Definition definition = _type.getDefinition(name);
    if (connection != null && connection.isOpen() && connection.isDefinedBy(definition)) {
      return connection;
    }
    if (connection != null) {
      connection.close();
    }
    connection = new CConnection(definition);
    connection.open();
    _connections.put(name, connection);
    return connection;
  }

  public synchronized void closeConnection(String name) {
    CConnection connection = _connections.remove(name);
    if (connection != null) {
      connection.close();
    }
  }
}
