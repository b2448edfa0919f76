/*
 * Holds general listener environment options: the default web page (starting as "apex"), the
 * document table name, extension class names and a record-procedure flag. clone is a shallow field
 * copy, and since the fields are Strings and a boolean, a clone shares no mutable state with its
 * source.
 */
package oracle.dbtools.listener.model;

public class ListenerEnvironmentSettings implements Cloneable {
    
  private String              _defaultWebPage = "apex";
  private String              _docTable = "FLOWS_FILES.WWV_FLOW_FILE_OBJECTS$";
  /**
   * Has no default, so it stays null until set.
   */
  private String              _extensionClasses;
  private boolean             _recordProcedure = false;
    
  public ListenerEnvironmentSettings() {
    super();
  }
  
  public void setDefaultWebPage(String _defaultWebPage) {
    this._defaultWebPage = _defaultWebPage;
  }
  
  public String getDefaultWebPage() {
    return _defaultWebPage;
  }
  
  public void setDocTable(String docTable) {
    this._docTable = docTable;
  }
  
  public String getDocTable() {
    return this._docTable;
  }
  
  public void setExtensionClasses(String extensionClasses) {
    this._extensionClasses = extensionClasses;
  }
  
  public String getExtensionClasses() {
    return this._extensionClasses;
  }
  
  public void setRecordProcedure(boolean recordProcedure) {
    this._recordProcedure = recordProcedure;
  }
  
  public boolean isRecordProcedure() {
    return this._recordProcedure;
  }
  @Override
  public ListenerEnvironmentSettings clone() 
        throws CloneNotSupportedException { 
           return (ListenerEnvironmentSettings)super.clone(); 
  }
}
