/*
 * Groups one listener configuration: seven settings sections and report data, plus a name,
 * description, two version strings, a user, a numeric id, a last-modified date and child models.
 * The constructor fills every section with a new default object and stamps the running IDE version
 * and the current time. clone builds a fresh model and copies some scalar fields, cloning each
 * settings section through its own clone method.
 */
package oracle.dbtools.listener.model;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import oracle.ide.Version;

public class ListenerModel implements Cloneable {
  
  private ListenerConnectionSettings _connSettings;
  private ListenerURLMappings        _urlMappings;
  private ListenerSecuritySettings   _securitySettings;
  private ListenerCacheSettings      _cacheSettings;
  private ListenerProcedureSettings  _procedureSettings;
  private ListenerReportSettings     _reportSettings;
  private ListenerEnvironmentSettings _environSettings;
  private ListenerReportData          _reportData;
  private String                     _name;
  private String                     _description;
  private String                     _listenerVersion;
  private String                     _sqlDevVersion;   
  private String                     _user;
  private int                        _id;
  private Date                       _lastModified;
  /**
   * Null until set. hasChildren treats a null list and an empty list the same way.
   */
  private List<ListenerModel>        _children;
  
  public ListenerModel() {
    super();
    init();
  }
  
  /**
   * Runs from the constructor, so every section is non-null after construction. A section later
   * set to null makes clone throw a NullPointerException when it calls that section's clone.
   */
  private void init() {
    _connSettings = new ListenerConnectionSettings();
    _urlMappings = new ListenerURLMappings();
    _securitySettings = new ListenerSecuritySettings();
    _procedureSettings = new ListenerProcedureSettings();
    _environSettings = new ListenerEnvironmentSettings();
    _reportSettings = new ListenerReportSettings();
    _cacheSettings = new ListenerCacheSettings();
    _reportData = new ListenerReportData();
    // Records the full version string of the IDE the model was created in.
    _sqlDevVersion = Version.VER_FULL;
    // Marks the model as modified at the moment it was constructed.
    _lastModified = Calendar.getInstance().getTime();
  }
  
  public void setName(String name) {
    this._name = name;
  }
  
  public String getName() {
    return this._name;
  }
  
  public void setDescription(String description) {
    this._description = description;
  }
  
  public String getDescription() {
    return this._description;
  }
  
  public void setListenerVersion(String listenerVersion) {
    this._listenerVersion = listenerVersion;
  }
  
  public String getListenerVersion() {
    return this._listenerVersion;
  }
  
  public void setSqlDevVersion(String sqlDevVersion) {
    this._sqlDevVersion = sqlDevVersion;
  }
  
  public String getSqlDevVersion() {
    return this._sqlDevVersion;
  }
  
  public void setUser(String user) {
    this._user = user;
  }
  
  public String getUser() {
    return this._user;
  }
  
  public void setID(int id) {
    this._id = id;
  }
  
  public int getID() {
    return this._id;
  }
  
  public void setLastModified(Date lastModified) {
    this._lastModified = lastModified;
  }
  
  public Date getLastModified() {
    return  this._lastModified;
  }
  
  public void setChildren(List<ListenerModel> children) {
    this._children = children;
  }
  
  public List<ListenerModel> getChildren() {
    return this._children;
  }
  
  /**
   * Returns true only when a list has been set and holds at least one model.
   */
  public boolean hasChildren() {
    return this._children != null && this._children.size() > 0;
  }
  
  public void setConnectionSettings(ListenerConnectionSettings connSettings) {
    this._connSettings = connSettings;
  }
  
  public ListenerConnectionSettings getConnectionSettings() {
    return this._connSettings;
  }

  public void setUrlMappings(ListenerURLMappings urlMappings) {
    this._urlMappings = urlMappings;
  }
  
  public ListenerURLMappings getUrlMappings() {
    return this._urlMappings;
  }
  
  public void setSecuritySettings(ListenerSecuritySettings securitySettings) {
    this._securitySettings = securitySettings;
  }
  
  public ListenerSecuritySettings getSecuritySettings() {
    return this._securitySettings;
  }

  public void setCacheSettings(ListenerCacheSettings cacheSettings) {
    this._cacheSettings = cacheSettings;
  }
  
  public ListenerCacheSettings getCacheSettings() {
    return this._cacheSettings;
  }
  
  public void setProcedureSettings(ListenerProcedureSettings procedureSettings) {
    this._procedureSettings = procedureSettings;
  }
  
  public ListenerProcedureSettings getProcedureSettings() {
    return this._procedureSettings;
  }
  
  public void setReportSettings(ListenerReportSettings reportSettings) {
    this._reportSettings = reportSettings;
  }
  
  public ListenerReportSettings getReportSettings() {
    return this._reportSettings;
  }
  
  public void setEnvironmentSettings(ListenerEnvironmentSettings environSettings) {
    this._environSettings = environSettings; 
  }
  
  public ListenerEnvironmentSettings getEnvironmentSettings() {
    return this._environSettings;
  }
  
  public void setReportData(ListenerReportData reportData) {
    this._reportData = reportData;
  }
  
  public ListenerReportData getReportData() {
    return this._reportData;
  }
  
  @Override
  public ListenerModel clone() throws CloneNotSupportedException {
  
    // The constructor runs init on the clone, so the fields not copied below keep their defaults.
    // Name and description are null, id is 0 and children are null, and the clone gets a new empty
    // ListenerReportData instead of the source's report data.
    ListenerModel clone = new ListenerModel();     
    // The Date reference is shared, not copied. Changing it in place through setTime on one model
    // is seen by the other.
    clone.setLastModified(this.getLastModified());
    clone.setListenerVersion(this.getListenerVersion());
    clone.setSqlDevVersion(this.getSqlDevVersion());
    clone.setUser(this.getUser());
    // Every section must be non-null here. The cache and procedure sections clone shallowly, so
    // their list objects stay shared between the source and the clone.
    clone.setCacheSettings(this.getCacheSettings().clone());
    clone.setConnectionSettings(this.getConnectionSettings().clone());
    clone.setEnvironmentSettings(this.getEnvironmentSettings().clone());
    clone.setProcedureSettings(this.getProcedureSettings().clone());
    clone.setReportSettings(this.getReportSettings().clone());
    clone.setSecuritySettings(this.getSecuritySettings().clone());
    clone.setUrlMappings(this.getUrlMappings().clone());
      
    return clone;
  }
}
