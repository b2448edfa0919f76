/*
 * Holds the names of procedures to run before processing and after processing. Both lists are null
 * until set. clone is shallow, so a clone shares both list objects with its source until new lists
 * are assigned.
 */
package oracle.dbtools.listener.model;

import java.util.List;

public class ListenerProcedureSettings implements Cloneable {

  private List<String>         _preProcessProcedures;
  private List<String>         _postProcessProcedures;
    
  public ListenerProcedureSettings() {
    super();
  }

  /**
   * The caller's list is stored as it is, without a copy, so the caller's later edits to it show
   * through this object.
   */
  public void setPreProcessProcedures(List<String> procedures) {
    _preProcessProcedures = procedures;
  }

  public List<String> getPreProcessProcedures() {
    return _preProcessProcedures;
  }

  public void setPostProcessProcedures(List<String> procedures) {
    _postProcessProcedures = procedures;
  }

  public List<String> getPostProcessProcedures() {
    return _postProcessProcedures;
  }
  
  @Override
  public ListenerProcedureSettings clone() 
        throws CloneNotSupportedException { 
           return (ListenerProcedureSettings)super.clone(); 
  }
}
