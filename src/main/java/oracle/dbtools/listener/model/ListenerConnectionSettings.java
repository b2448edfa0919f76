/*
 * Holds the database connection and pool settings of a listener. These cover credentials for the
 * public, REST and listener accounts, the addressing details (host, port, SID or service name, TNS
 * alias and directory, or a custom JDBC URL), the driver type, pool sizes and two timeouts. Fields
 * for every connection type exist side by side, and _connectionType records which type is chosen.
 * Setters store values without checks. clone is a shallow field copy.
 */
package oracle.dbtools.listener.model;

import oracle.dbtools.listener.ListenerArb;

public class ListenerConnectionSettings implements Cloneable {


  /**
   * This is the starting value of _userNameListener.
   */
  public final static String APEX_LISTENER_USERNAME = "APEX_LISTENER";
  /**
   * This is the starting value of _userNameRest.
   */
  public final static String APEX_REST_PUBLIC_USERNAME = 
    "APEX_REST_PUBLIC_USER";
  
  /**
   * These are the stored forms of CONNECTION_TYPES. Note that ADVANCED is stored as "customurl",
   * not as its own name.
   */
  public static final String  CONN_TYPE_BASIC     = "basic";
  public static final String  CONN_TYPE_TNS       = "tns";
  public static final String  CONN_TYPE_CUSTOMURL = "customurl";

  public static final String DRIVERTYPE_THIN = "thin";
  public static final String DRIVERTYPE_OCI8 = "oci8";
  
  public static final int APEX_LISTENER_USER = 1;
  public static final int APEX_REST_USER = 2;
 
  /**
   * Each constant pairs its stored string with a localized label, which is resolved from
   * ListenerArb once at class load.
   */
  public enum CONNECTION_TYPES {
    BASIC(CONN_TYPE_BASIC, ListenerArb.getString("CONN_TYPE_BASIC")),
    TNS(CONN_TYPE_TNS, ListenerArb.getString("CONN_TYPE_TNS")),
    ADVANCED(CONN_TYPE_CUSTOMURL, ListenerArb.getString("CONN_TYPE_ADVANCED"));
    
    private String type;
    private String nlsName;
    
    CONNECTION_TYPES(String type, String nlsName) {
      this.type = type;
      this.nlsName = nlsName;
    }
    
    public String getType() {
      return this.type;
    }
    
    public String getNLSName() {
      return this.nlsName;
    }
  }

  /**
   * OCI is stored as "oci8", and THIN as "thin".
   */
  public enum JDBC_DRIVER_TYPES {
    THIN(DRIVERTYPE_THIN, ListenerArb.getString("JDBC_DRIVER_THIN")),
    OCI(DRIVERTYPE_OCI8, ListenerArb.getString("JDBC_DRIVER_OCI"));
    
    private String type;
    private String nlsName;
    
    JDBC_DRIVER_TYPES(String type, String nlsName) {
      this.type = type;
      this.nlsName = nlsName;
    }
    
    public String getType() {
      return this.type;
    }
    
    public String getNLSName() {
      return this.nlsName;
    }
  }

  /**
   * A new object starts with user APEX_PUBLIC_USER, port "1521" and SID "orcl". Host, service
   * name, TNS fields, custom URL and all three passwords stay null until set.
   */
  private String              _userName    = "APEX_PUBLIC_USER"; 
  private String              _password;
  private CONNECTION_TYPES    _connectionType   = CONNECTION_TYPES.BASIC;
  private String              _host;
  /**
   * The port is kept as text, so no numeric or range check happens in this class.
   */
  private String              _port        = "1521";
  private String              _sid         = "orcl";
  private String              _serviceName;
  private String              _tnsAliasName;
  private String              _tnsDirectory;
  private String              _customJDBC_URL;
  private JDBC_DRIVER_TYPES   _JDBCDriver = JDBC_DRIVER_TYPES.THIN;
  /**
   * The pool starts at 3 initial, 1 minimum and 10 maximum connections. Since setters accept any
   * int, nothing here keeps minimum ≤ initial ≤ maximum.
   */
  private int                 _initPoolSize = 3;
  private int                 _minConnections = 1;
  private int                 _maxConnections = 10;
  private int                 _maxStatements = 10;
  /**
   * These are the starting timeout values, 1800 and 900. This class does not fix their unit.
   */
  private int                 _inactivityTimeout = 1800;
  private int                 _abandonedConnectionTimeout = 900;
  /**
   * REST starts enabled. The REST and listener user names default to the two constants above, and
   * their passwords start null.
   */
  private boolean             _RESTEnabled = true;
  private String              _userNameRest = APEX_REST_PUBLIC_USERNAME;
  private String              _passwordRest;
  private String              _userNameListener = APEX_LISTENER_USERNAME;
  private String              _passwordListener;
    
  public ListenerConnectionSettings() {
    super();
  }
  
  public void setUserName(String userName) {
    this._userName = userName;
  }

  public String getUserName() {
    return this._userName;
  }
  
  public void setPassword(String password) {
    this._password = password;
  }
  
  public String getPassword() {
    return this._password;
  }
  
  public void setHost(String host) {
    this._host = host;
  }
  public String getHost() {
    return this._host;
  }
  public void setPort(String port) {
    this._port = port;
  }
  
  public String getPort() {
    return this._port;
  }
  
  public void setSid(String sid) {
    this._sid = sid;
  }
  
  public String getSid() {
    return this._sid;
  }
  
  public void setServiceName(String serviceName) {
    this._serviceName = serviceName;
  }
  
  public String getServiceName() {
    return this._serviceName;
  }
  
  public void setTNSAliasName(String tnsAliasName) {
    this._tnsAliasName = tnsAliasName;
  }
  
  public String getTNSAliasName() {
    return this._tnsAliasName;
  }

  public void setTNSDirectory(String tnsDirectory) {
    this._tnsDirectory = tnsDirectory;
  }
  
  public String getTNSDirectory() {
    return this._tnsDirectory;
  }

  public void setCustomJDBCURL(String customJDBCURL) {
    this._customJDBC_URL = customJDBCURL;
  }
  
  public String getCustomJDBCURL() {
    return this._customJDBC_URL;
  }
  
  public void setConnectionType(CONNECTION_TYPES connectionType) {
    this._connectionType = connectionType;
  }
  
  public CONNECTION_TYPES getConnectionType() {
    return this._connectionType;
  }
  
  public void setJDBCDriver(JDBC_DRIVER_TYPES jdbcDriver) {
    this._JDBCDriver = jdbcDriver;
  }
  
  public JDBC_DRIVER_TYPES getJDBCDriver() {
    return this._JDBCDriver;
  }
  
  public void setInitialPoolSize(int initialPoolSize) {
    this._initPoolSize = initialPoolSize;
  }
  
  public int getInitialPoolSize() {
    return this._initPoolSize;
  }
  
  public void setMinimumConnections(int minimumConnections) {
    this._minConnections = minimumConnections;
  }
  
  public int getMinimumConnections() {
    return this._minConnections;
  }
  
  public void setMaximumConnections(int maximumConnections) {
    this._maxConnections = maximumConnections;
  }
  
  public int getMaximumConnections() {
    return this._maxConnections;
  }
  
  public void setMaximumStatements(int maximumStatements) {
    this._maxStatements = maximumStatements;
  }
  
  public int getMaximumStatements() {
    return this._maxStatements;
  }
  
  public void setInactivityTimeout(int inactivityTimeout) {
    this._inactivityTimeout = inactivityTimeout;
  }
  
  public int getInactivityTimeout() {
    return this._inactivityTimeout;
  }
  
  public void setAbandonedConnectionTimeout(
    int abandonedConnectionTimeout) {
    this._abandonedConnectionTimeout = abandonedConnectionTimeout;
  }
  
  public int getAbandonedConnectionTimeout() {
    return this._abandonedConnectionTimeout;
  }
  
  public void setRESTEnabled(boolean restEnabled) {
    this._RESTEnabled = restEnabled;
  }
  
  public boolean isRESTEnabled() {
    return this._RESTEnabled;
  }
    
  public void setRestUserName(String restUserName) {
    this._userNameRest = restUserName;
  }
  
  public String getRestUserName() {
    return this._userNameRest;
  }
  
  public void setRestPassword(String restPassword) {
    this._passwordRest = restPassword;
  }
  
  public String getRestPassword() {
    return this._passwordRest;
  }
  
  public void setListenerUsername(String listenerUsername) {
    this._userNameListener = listenerUsername;
  }
  
  public String getListenerUsername() {
    return this._userNameListener;
  }
  
  public void setListenerPassword(String listenerPassword) {
    this._passwordListener = listenerPassword;
  }
  
  public String getListenerPassword() {
    return this._passwordListener;
  }
  
  /**
   * Every field is a String, an enum, an int or a boolean, so the shallow copy shares no mutable
   * state. Setting a field on the clone leaves the original unchanged.
   */
  @Override
  public ListenerConnectionSettings clone() 
        throws CloneNotSupportedException { 
           return (ListenerConnectionSettings)super.clone(); 
  }
}
