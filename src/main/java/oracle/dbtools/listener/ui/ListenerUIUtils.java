/*
 * Builds the child nodes of the listener settings tree from the node enums, turns the connection
 * and driver enums into display-name arrays, derives a new model from an existing one, and holds
 * small UI helpers. createSettingNodes is the entry point: it adds one node per setting constant
 * and first fills the connection, security, environment and cache-file nodes through the matching
 * create method. Every node made this way gets a ListenerNodeInfo carrying the key read from its
 * parent, so a whole subtree shares one key. A key of 0 leaves out the REST and URL-mapping nodes.
 * Each create method needs the parent node's user object to be a ListenerNodeInfo, or the cast
 * throws ClassCastException.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.listener.ListenerAddin;
import oracle.dbtools.listener.model.ListenerConnectionSettings.CONNECTION_TYPES;
import oracle.dbtools.listener.model.ListenerConnectionSettings.JDBC_DRIVER_TYPES;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.ui.ListenerNodeConstants.CACHE_CHILD_NODES;
import oracle.dbtools.listener.ui.ListenerNodeConstants.CONNECTION_CHILD_NODES;
import oracle.dbtools.listener.ui.ListenerNodeConstants.ENVIRONMENT_CHILD_NODES;
import oracle.dbtools.listener.ui.ListenerNodeConstants.REPORT_SETTINGS_NODES;
import oracle.dbtools.listener.ui.ListenerNodeConstants.SECURITY_CHILD_NODES;
import oracle.dbtools.listener.ui.ListenerNodeConstants.SETTING_CHILD_NODES;

public class ListenerUIUtils {
  
  /**
   * Created on the first call to getHighlightBackgroundColor and reused after that.
   */
  private static Color BACKGROUND_COLOR;

  public ListenerUIUtils() {
    
  }
  
  public static void createSettingNodes(DefaultMutableTreeNode parentNode) {
    DefaultMutableTreeNode node = null;
    // A null user object fails at getKey with NullPointerException; any type other than
    // ListenerNodeInfo fails at the cast.
    ListenerNodeInfo parentInfo = (ListenerNodeInfo)(parentNode.getUserObject());
    int parentKey = parentInfo.getKey();
    
    for (SETTING_CHILD_NODES childNode: SETTING_CHILD_NODES.values()) {
      // Skips only REST_NODE, and only when the parent key is 0; every other constant is added in
      // enum declaration order.
      if (!((childNode.equals(SETTING_CHILD_NODES.REST_NODE)) && (parentKey == 0))) {
        node = new DefaultMutableTreeNode(new ListenerNodeInfo(childNode.getName(), childNode.getType(), parentKey)); 
          
          // The child's own children are built before it is attached, so it joins the tree already
          // complete; constants without a case stay leaves.
          switch ( childNode ) {
          case CONNECTION_NODE:
            createConnectionNodes(node);
            break;
          case SECURITY_NODE:
            createSecurityNodes(node);
            break;
          case ENVIRONMENT_NODE:
            createEnvironmentNodes(node);
            break;
          case CACHE_FILE_NODE:
            createCacheFileNodes(node);
            break;
          default:
            break;
          }
          parentNode.add(node);
      }      
    }    
  }
  
  public static void createConnectionNodes(DefaultMutableTreeNode parentNode) {
    DefaultMutableTreeNode node = null;
    ListenerNodeInfo parentInfo = (ListenerNodeInfo)(parentNode.getUserObject());
    int parentKey = parentInfo.getKey();
    
    for (CONNECTION_CHILD_NODES childNode: CONNECTION_CHILD_NODES.values()) {
      // Same rule as for settings: URL_MAPPING_NODE is left out when the parent key is 0.
      if (!((childNode.equals(CONNECTION_CHILD_NODES.URL_MAPPING_NODE)) && (parentKey == 0))) {
        node = new DefaultMutableTreeNode(new ListenerNodeInfo(childNode.getName(), childNode.getType(), parentKey));
        parentNode.add(node);
      }
    }    
  }
  
  public static void createSecurityNodes(DefaultMutableTreeNode parentNode) {
    DefaultMutableTreeNode node = null;
    ListenerNodeInfo parentInfo = (ListenerNodeInfo)(parentNode.getUserObject());
    int parentKey = parentInfo.getKey();
    
    for (SECURITY_CHILD_NODES childNode: SECURITY_CHILD_NODES.values()) {
      // No filtering here: every security constant becomes a leaf carrying the parent's key.
      node = new DefaultMutableTreeNode(new ListenerNodeInfo(childNode.getName(), childNode.getType(), parentKey));
      parentNode.add(node);
    }    
  }
  
  public static void createEnvironmentNodes(DefaultMutableTreeNode parentNode) {
    DefaultMutableTreeNode node = null;
    ListenerNodeInfo parentInfo = (ListenerNodeInfo)(parentNode.getUserObject());
    int parentKey = parentInfo.getKey();
    
    for (ENVIRONMENT_CHILD_NODES childNode: ENVIRONMENT_CHILD_NODES.values()) {
      node = new DefaultMutableTreeNode(new ListenerNodeInfo(childNode.getName(), childNode.getType(), parentKey));         
      parentNode.add(node);
    }    
  }
  
  public static void createCacheFileNodes(DefaultMutableTreeNode parentNode) {
    DefaultMutableTreeNode node = null;
    ListenerNodeInfo parentInfo = (ListenerNodeInfo)(parentNode.getUserObject());
    int parentKey = parentInfo.getKey();
    
    for (CACHE_CHILD_NODES childNode: CACHE_CHILD_NODES.values()) {
      node = new DefaultMutableTreeNode(new ListenerNodeInfo(childNode.getName(), childNode.getType(), parentKey));  
      parentNode.add(node);      
    }    
  }
  
  /**
   * REPORT_SETTINGS_NODES has no case in createSettingNodes, so callers must call this method
   * themselves to fill a reporting node.
   */
  public static void createReportingNodes(DefaultMutableTreeNode parentNode) {
    DefaultMutableTreeNode node = null;
    ListenerNodeInfo parentInfo = (ListenerNodeInfo)(parentNode.getUserObject());
    int parentKey = parentInfo.getKey();
    
    for (REPORT_SETTINGS_NODES childNode: REPORT_SETTINGS_NODES.values()) {
      node = new DefaultMutableTreeNode(new ListenerNodeInfo(childNode.getName(), childNode.getType(), parentKey));    
      parentNode.add(node);    
    }    
  }

  /**
   * The array keeps enum declaration order, so index i holds the display name of the constant with
   * ordinal i.
   */
  public static String[] getConnectionTypes() {
    ArrayList<String> typesTemp = new ArrayList<String>();
    for (CONNECTION_TYPES type : CONNECTION_TYPES.values()) {
      typesTemp.add(type.getNLSName());
    }
    
    // The array is sized exactly to the list, so toArray fills and returns it as a String array.
    String[] types = new String[typesTemp.size()];
    typesTemp.toArray(types);
    return types;
      
    }
  
  public static String[] getJDBCDriverTypes() {
    ArrayList<String> typesTemp = new ArrayList<String>();
    for (JDBC_DRIVER_TYPES type : JDBC_DRIVER_TYPES.values()) {
      typesTemp.add(type.getNLSName());
    }
    
    String[] types = new String[typesTemp.size()];
    typesTemp.toArray(types);
    return types;
      
    }

	/**
	 * Works on the clone of modelSource, not on modelSource itself, and returns that clone. Only
	 * the name, plus the connection fields when excludeConnectionDetails is false, come from
	 * modelNew. clone can throw CloneNotSupportedException, which is passed on to the caller.
	 */
	public static ListenerModel initializeDBSettingsValues(ListenerModel modelSource, ListenerModel modelNew, boolean excludeConnectionDetails)
			throws CloneNotSupportedException {
		ListenerModel model = modelSource.clone();

		model.setName(modelNew.getName());

		// Cache, security and report counters start at zero for the new model instead of carrying
		// over the source's totals.
		model.getCacheSettings().setTotalCacheEntries(0);

		model.getSecuritySettings().setTotalCacheEntries(0);

		model.getReportSettings().setTotalLogEntries(0);
		model.getReportSettings().setTotalErrorEntries(0);

		// The listener and REST passwords are always cleared to empty strings, even when the
		// connection details are copied.
		model.getConnectionSettings().setListenerPassword("");
		model.getConnectionSettings().setRestPassword("");

		if (!excludeConnectionDetails) {
			model.getConnectionSettings().setConnectionType(modelNew.getConnectionSettings().getConnectionType());
			model.getConnectionSettings().setUserName(modelNew.getConnectionSettings().getUserName());
			model.getConnectionSettings().setPassword(modelNew.getConnectionSettings().getPassword());
			model.getConnectionSettings().setPort(modelNew.getConnectionSettings().getPort());
			model.getConnectionSettings().setHost(modelNew.getConnectionSettings().getHost());
			model.getConnectionSettings().setSid(modelNew.getConnectionSettings().getSid());
			model.getConnectionSettings().setServiceName(modelNew.getConnectionSettings().getServiceName());
			model.getConnectionSettings().setTNSAliasName(modelNew.getConnectionSettings().getTNSAliasName());
			model.getConnectionSettings().setTNSDirectory(modelNew.getConnectionSettings().getTNSDirectory());
			model.getConnectionSettings().setCustomJDBCURL(modelNew.getConnectionSettings().getCustomJDBCURL());
		}

		return model;
	}

  public static boolean isDuplicateName(String name) {
    // Needs the listener window's GUI to be a ListenerPanel; the names checked are the ones that
    // panel currently holds.
    ListenerPanel listenerPanel = (ListenerPanel)ListenerAddin.getListenerWindow().getGUI();    
    ArrayList<String> settingNames = listenerPanel.getSettingNames();

    for (String settingName : settingNames) {
      // The match ignores case, so "Dev" counts as a duplicate of an existing "DEV". A null name
      // throws NullPointerException as soon as there is at least one setting name.
      if (name.equalsIgnoreCase(settingName))
        return true;
    }
    
    return false;
  }
  
  public static Color getHighlightBackgroundColor() {
    if (BACKGROUND_COLOR == null)
      BACKGROUND_COLOR = new Color(232, 242, 254);
    return BACKGROUND_COLOR;
  }
  
  /**
   * Joins the values with bare commas and adds no spaces or escaping, so ["a","b","c"] gives
   * "a,b,c". A null or empty list gives "", and a null element is appended as "null".
   */
  public static String getCommaDelimited(List<String> values) {
    if (values != null && !values.isEmpty()) {
      StringBuffer sb = new StringBuffer();
      int totalValues = values.size();
      for (int i = 0; i < values.size(); i++) {
        sb.append(values.get(i));
        // A separator goes after every value except the last; with 3 values, commas follow indexes
        // 0 and 1 only.
        if (i != (totalValues - 1)) {
        sb.append(",");  
        }
      }
      return sb.toString();
    }
    return "";
  }
  
}
