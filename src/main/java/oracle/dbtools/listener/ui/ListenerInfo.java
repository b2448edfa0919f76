package oracle.dbtools.listener.ui;

import java.util.LinkedHashMap;

/**
 * The named holder of one setting's pages: the global settings or one database setting.
 * The pages are kept by their node type, in the order they were added.
 */
public class ListenerInfo {

  private String _name;
  private boolean _isChild = false;
  private LinkedHashMap<String, Object> _objects = new LinkedHashMap<String, Object>();

  public ListenerInfo(String name) {
    _name = name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public void setIsChild(boolean isChild) {
    _isChild = isChild;
  }

  public void addObject(String type, Object object) {
    _objects.put(type, object);
  }

  public Object getObject(String type) {
    return _objects.get(type);
  }

  public LinkedHashMap<String, Object> getObjects() {
    return _objects;
  }
}
