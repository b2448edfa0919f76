/*
 * Builds a split-pane settings editor: a tree of listener setting nodes on the left, and on the
 * right the panel for whichever node is selected. Each tree node carries a ListenerNodeInfo whose
 * type picks a panel made by createObject. Its key says where that panel lives: key 0 means the
 * shared global ListenerInfo, and a positive key means one per-database ListenerInfo in
 * _dbSettingsMap. The public load methods rebuild the nodes for a model, and
 * newDBSettings/removeDBSettings add or remove database entries. valueChanged checks the name of a
 * name node before the user leaves it, pushes global changes out to database panels, then shows
 * the new node's panel. The getters read each panel's settings back into ListenerModel objects.
 */
package oracle.dbtools.listener.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Listens to its own tree, so every selection change runs through valueChanged; the _prev fields
 * carry state from one selection to the next.
 */
public class ListenerTreePanel extends JPanel implements TreeSelectionListener {
  private ListenerModel _model; // The ListenerModel that contains the Database and Global Listener Settings values.
  private JTree _listenerTree = null; // The Listener tree
  private ListenerInfo _globalSettings = null; // Global Settings ListenerInfo object
  /**
   * Keyed by the positive node key that createDBSettings assigns; each value holds the panels of
   * one database entry, stored by node type.
   */
  private HashMap<Integer, ListenerInfo> _dbSettingsMap = null; // Database Settings name ListenerInfo objects
  /**
   * The Database Settings node under Administration; newDBSettings inserts under it and
   * removeDBSettings searches its direct children, so both depend on createAdministrationNodes
   * having set it.
   */
  private DefaultMutableTreeNode _childNode = null; // Parent node of the Database Settings name nodes
  private ListenerOptionsPanel _listenerOptions; // This is the right side listener options panel

  /**
   * Info of the node being left when the selection changes; valueChanged validates or processes it
   * before switching.
   */
  private ListenerNodeInfo _prevNodeInfo = null; // Hold the previous node ListenerNodeInfo object
  private DefaultMutableTreeNode _prevNode; // The previous selected node
  private DefaultMutableTreeNode _rootNode; // The root node
  /**
   * Last key handed out; it starts at 0, and 0 is reserved to mean "global", so database keys
   * start at 1.
   */
  private int _childKey = 0; // This is the tree node user object key of the database settings node.
  private String _errMsg; // Error message
  /**
   * Set just before a programmatic reselection so the listener event that reselection fires is
   * ignored once.
   */
  private boolean _showPrevSelected = false; // If true, this panel will show the previous selected node.
  /**
   * Read by createListenerNodes; only when true is the Administration branch built.
   */
  private boolean _adminRole = false; // Is in Administration role?
  
  public ListenerTreePanel() {
    init();
  }

  public ListenerTreePanel(ListenerModel model) {
    _model = model;
    init();
  }

  /**
   * Runs from both constructors. With no model, only the root node is built and the global
   * settings take their name from the ADMINISTRATION_NODE resource instead of the model name.
   */
  private void init() {
    _listenerTree = null;

    String setting = _model != null ? _model.getName() : ListenerArb.getString("ADMINISTRATION_NODE");
    _globalSettings = new ListenerInfo(setting);

    StringBuffer sb = new StringBuffer();
    sb.append(ListenerArb.getString("LISTENER_NODE"));

    _dbSettingsMap = new HashMap<Integer, ListenerInfo>();

    setPreferredSize(new Dimension(575, 425));

    // Create tree panel to hold Global and Database Settings
    JScrollPane listenerTree = createListenerTreePane();

    // Create Content Panel (right side), which contains node information
    final String titlePanel = "Listener";
    // The root node's type is "Listener", so storing this panel under that key in _globalSettings
    // is what getPanel finds when the root is selected.
    JPanel listenerInformation = (JPanel)createObject(titlePanel);
    
    if (listenerInformation != null) {
        ((IListenerSettings)listenerInformation).assignSettings(_model, null);
        _globalSettings.addObject(titlePanel, listenerInformation);
    }

    // Initialize options panel, which displays the information panel
    _listenerOptions = new ListenerOptionsPanel(sb.toString(), listenerInformation);

    // Create scroll pane to support scrolling options information content
    JScrollPane scrollPane = new JScrollPane(_listenerOptions);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Create split pane to place listener tree (left side) and options panel (right side)
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listenerTree, scrollPane);
    // In a horizontal split, top means left and bottom means right, so these two calls put the
    // same components in the same places the constructor already did.
    splitPane.setTopComponent(listenerTree);
    splitPane.setBottomComponent(scrollPane);
    // turn off one touch expand
    splitPane.setOneTouchExpandable(false);
    splitPane.setDividerSize(3);
    splitPane.setDividerLocation(150);

    // BorderLayout.CENTER works because createListenerTreePane, called earlier in this method, set
    // this panel's layout to BorderLayout.
    add(splitPane, BorderLayout.CENTER);

    repaint();
  }

  /**
   * Builds the root, and the model's nodes when a model is present, then wraps the tree in a
   * scroll pane. Side effects: it sets _rootNode, _listenerTree and the panel layout.
   */
  private JScrollPane createListenerTreePane() {
    // Create the root node
    _rootNode = new DefaultMutableTreeNode(new ListenerNodeInfo(ListenerNodeConstants.ROOT_NODE_NAME, "Listener"));
    // Starting the previous-node state at the root gives the first valueChanged a node to compare
    // against.
    _prevNodeInfo = (ListenerNodeInfo)_rootNode.getUserObject();
    _prevNode = _rootNode;
    
    if (_model != null) {
        
    // Create the listener tree node nodes
    createListenerNodes();    
    }

    DefaultTreeModel treeDefaultModel = new DefaultTreeModel(_rootNode);
    _listenerTree = new JTree(treeDefaultModel);
    _listenerTree.setCellRenderer(new ListenerCellRenderer());

    // Create the scroll pane for the JTree view
    JScrollPane scrollPane = new JScrollPane(_listenerTree);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    _listenerTree.setShowsRootHandles(true);
    _listenerTree.setRootVisible(true);

    // Allow only a single node to be selected
    _listenerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Set the root node to be selected as the default
    _listenerTree.setSelectionPath(new TreePath(_rootNode.getPath()));

    // The root is selected above before this panel registers as listener, so that initial
    // selection never reaches valueChanged.
    Color bgColor = _listenerTree.getBackground();
    scrollPane.setBackground(bgColor);
    scrollPane.getViewport().setBackground(bgColor);

    // Listen for when the selection changes.
    _listenerTree.addTreeSelectionListener(this);

    // Set here, not in init, and must happen before init adds the split pane with a BorderLayout
    // constraint.
    setLayout(new BorderLayout());

    return scrollPane;
  }

  /**
   * Adds one node under the root for each ROOT_CHILD_NODES value this code handles. Every panel it
   * creates is bound to _model with no database model and stored in _globalSettings under its
   * type.
   */
  private void createListenerNodes() {
    // Initialize the tree model.
    DefaultMutableTreeNode adminNode = null;

    ListenerNodeConstants.ROOT_CHILD_NODES[] rootChildNodes = ListenerNodeConstants.ROOT_CHILD_NODES.values();
    for (ListenerNodeConstants.ROOT_CHILD_NODES nodeChild : rootChildNodes) {
      // The reports node is left out of this tree, so in practice only the Administration branch
      // can be added here, and only when _adminRole is true.
      if (nodeChild == ListenerNodeConstants.ROOT_CHILD_NODES.REPORT_NODE) {
        continue;
      }

      adminNode = new DefaultMutableTreeNode(new ListenerNodeInfo(nodeChild.getName(), nodeChild.getType()));

      switch (nodeChild) {
        case ADMIN_NODE:
          if (_adminRole) {
              Object adminPanel = createObject(nodeChild.getType());
              if (adminPanel != null && adminPanel instanceof IListenerSettings) {
                  ((IListenerSettings)adminPanel).assignSettings(_model, null);
                  _globalSettings.addObject(nodeChild.getType(), adminPanel);
              }
              createAdministrationNodes(adminNode);
              _rootNode.add(adminNode);
          }
          break;
        case REPORT_NODE:
          Object reportingPanel = createObject(nodeChild.getType());
          if (reportingPanel != null && reportingPanel instanceof IListenerSettings) {
              ((IListenerSettings)reportingPanel).assignSettings(_model, null);
              _globalSettings.addObject(nodeChild.getType(), reportingPanel);
          }
          createReports(adminNode);
          _rootNode.add(adminNode);
          break;
      }
    }
  }

  /**
   * For each ADMIN_CHILD_NODES value, creates a child node and its global panel, fills the child's
   * subtree, then appends the child to adminNode. The child is added only after the switch, so its
   * subtree is complete when it joins the tree.
   */
  private void createAdministrationNodes(DefaultMutableTreeNode adminNode) {
    DefaultMutableTreeNode childNode = null;
    Object adminChildPanel = null;

    ListenerNodeConstants.ADMIN_CHILD_NODES[] adminChildNodes = ListenerNodeConstants.ADMIN_CHILD_NODES.values();
    for (ListenerNodeConstants.ADMIN_CHILD_NODES nodeChild : adminChildNodes) {
      // First add child node to Administration node
      childNode = new DefaultMutableTreeNode(new ListenerNodeInfo(nodeChild.getName(), nodeChild.getType()));
      // A type that createObject does not map gives null, so no panel is registered and the node
      // later shows an empty right side.
      adminChildPanel = createObject(nodeChild.getType());
      if (adminChildPanel != null) {
          ((IListenerSettings)adminChildPanel).assignSettings(_model, null);
          _globalSettings.addObject(nodeChild.getType(), adminChildPanel);
      }

      switch (nodeChild) {
        case GLOBAL_SETTINGS_NODE:
          // Add Default Global Settings node to Global Settings node
          ListenerUIUtils.createSettingNodes(childNode);
          populateGlobalSettings(childNode);
          break;
        case DB_SETTINGS_NODE:
          // Each child of _model becomes one database entry. With no children the Database
          // Settings node stays empty, but it is still remembered so new entries can be added
          // later.
          if (_model != null && _model.hasChildren()) {
            DefaultMutableTreeNode dbNode = null;
            for(ListenerModel child :_model.getChildren()) {
              dbNode = createDBSettings(child);                
              childNode.add(dbNode);
            }
          }
          // Kept as the parent for entries added or removed later through the tree model.
          _childNode = childNode;
          break;
      }

      // Add child node to Administration node
      adminNode.add(childNode);
    }    
  }

  /**
   * Creates one database entry: a node keyed by a fresh _childKey, its child setting nodes, and a
   * ListenerInfo holding one panel per node type bound to both _model and dbModel. Example: on a
   * fresh tree the first call gives key 1 and the second key 2. After removing key 1, the next
   * call gives key 3, because keys only restart when reInitialize resets _childKey.
   */
  private DefaultMutableTreeNode createDBSettings(ListenerModel dbModel) {
      // Add Database Settings node to Database Settings node
      _childKey++;
      // The model records the same key as the node and the map entry, which ties the three
      // together.
      dbModel.setID(_childKey);
      String dbName = dbModel.getName();
      DefaultMutableTreeNode dbNode = 
          new DefaultMutableTreeNode(new ListenerNodeInfo(dbName, "DBSettingsName", _childKey));
      ListenerUIUtils.createSettingNodes(dbNode);

      // Named after the model so getTitle, isValidName and getSettingNames can read the entry's
      // current name from here.
      ListenerInfo dbInfoSettings = new ListenerInfo(dbName);
      dbInfoSettings.setIsChild(true);

      // The name panel gets both models, while the global panels get null as the second argument.
      Object dbNameUIObject = createObject("DBSettingsName");
      if (dbNameUIObject != null && dbNameUIObject instanceof IListenerSettings) {
          ((IListenerSettings)dbNameUIObject).assignSettings(_model, dbModel);
          dbInfoSettings.addObject("DBSettingsName", dbNameUIObject);
      }

      if (_dbSettingsMap == null)
          _dbSettingsMap = new HashMap<Integer,ListenerInfo>();
      
      // Registered before the node is put in the tree, so the entry's panels already exist when it
      // is first selected.
      _dbSettingsMap.put(new Integer(_childKey), dbInfoSettings);
      // Panels for the child setting nodes go into the same dbInfoSettings, keyed by type.
      populateDBSettings(dbNode, dbModel, dbInfoSettings);
      
      return dbNode;
  }
    
  /**
   * Adds one child per REPORTING_CHILD_NODES value and then builds their global panels. It does
   * nothing unless the model exists and has children.
   */
  private void createReports(DefaultMutableTreeNode reportNode) {
    if (_model == null || !_model.hasChildren())
      return;

    // A report time of 0 is treated as unset and is stamped with the current time in milliseconds.
    if (_model.getReportData().getReportTime() == 0) {
      _model.getReportData().setReportTime(Calendar.getInstance().getTimeInMillis()); 
    }
    
    DefaultMutableTreeNode childReportNode = null;

    ListenerNodeConstants.REPORTING_CHILD_NODES[] reportChildNodes = ListenerNodeConstants.REPORTING_CHILD_NODES.values();
    for (ListenerNodeConstants.REPORTING_CHILD_NODES nodeChild : reportChildNodes) {
      // First add child node to Reports node
      childReportNode = new DefaultMutableTreeNode(new ListenerNodeInfo(nodeChild.getName(), nodeChild.getType()));
      reportNode.add(childReportNode);
    }

    // The report panels are global (key 0) and are bound to _model with no database model.
    populateGlobalSettings(reportNode);
  }

  /**
   * Depth-first walk over every descendant of the given node, not the node itself. It creates the
   * panel for each typed node and stores it in _globalSettings. Nodes with no info or no type are
   * skipped, but their children are still visited.
   */
  private void populateGlobalSettings(DefaultMutableTreeNode globalSettingsNode) {
    DefaultMutableTreeNode childNode;
    Object uiObject = null;
    
    // The recursion goes as deep as the subtree, so nested setting groups get panels at every
    // level.
    for (int node = 0; node < globalSettingsNode.getChildCount(); node++) {
      childNode = (DefaultMutableTreeNode)globalSettingsNode.getChildAt(node);

      ListenerNodeInfo nodeInfo = (ListenerNodeInfo)childNode.getUserObject();

      if (nodeInfo != null && nodeInfo.getType() != null) {
        uiObject = createObject(nodeInfo.getType());
        if (uiObject != null) {
          ((IListenerSettings)uiObject).assignSettings(_model, null);
          _globalSettings.addObject(nodeInfo.getType(), uiObject);
        }
      }

      // Populate global settings if the current node has children
      if (childNode.getChildCount() > 0)
        populateGlobalSettings(childNode);
    }
  }

  /**
   * Same walk as populateGlobalSettings, but the panels are bound to this entry's model and stored
   * in that entry's ListenerInfo. This keeps each database entry's panels apart from the global
   * ones and from other entries.
   */
  private void populateDBSettings(DefaultMutableTreeNode dbSettingsNode, ListenerModel model, ListenerInfo settings) {
    DefaultMutableTreeNode childNode;
    Object uiObject = null;
    
    for (int node = 0; node < dbSettingsNode.getChildCount(); node++) {
      childNode = (DefaultMutableTreeNode)dbSettingsNode.getChildAt(node);

      ListenerNodeInfo nodeInfo = (ListenerNodeInfo)childNode.getUserObject();

      if (nodeInfo != null && nodeInfo.getType() != null) {
        uiObject = createObject(nodeInfo.getType());
        if (uiObject != null) {
          ((IListenerSettings)uiObject).assignSettings(_model, model);
          settings.addObject(nodeInfo.getType(), uiObject);
        }
      }

      // Populate settings if the current node has children
      if (childNode.getChildCount() > 0)
        populateDBSettings(childNode, model, settings);
    }
  }

  /**
   * Turns a node type into a new panel by case-insensitive match. Example: "allowedprocedures"
   * gives a ListenerSecurityProceduresPanel built with "AllowedProcedures". Null, an unmatched
   * type, or a constructor that throws all give null, so callers check for null before using the
   * result.
   */
  private Object createObject(String value) {
    if (value == null)
      return null;

      Object object = null;
    
    try {
      // The Administration node and each database name node share one panel class, which
      // isValidName relies on when it casts these objects to ListenerNamePanel.
      if (value.equalsIgnoreCase("Administration") || value.equalsIgnoreCase("DBSettingsName")) {
        object = new ListenerNamePanel();
      }
      else if (value.equalsIgnoreCase("Connections"))
        object = new ListenerConnectionPanel();
      else if (value.equalsIgnoreCase("JDBC"))
        object = new ListenerJDBCPanel();
      else if (value.equalsIgnoreCase("RESTConnections"))
        object = new ListenerRestConnectionPanel();
      else if (value.equalsIgnoreCase("URLMapping"))
      object = new ListenerURLMappingPanel();
      else if (value.equalsIgnoreCase("Security"))
        object = new ListenerSecurityPanel();
      else if (value.equalsIgnoreCase("AllowedProcedures"))
        object = new ListenerSecurityProceduresPanel("AllowedProcedures");
      else if (value.equalsIgnoreCase("BlockedProcedures"))
        object = new ListenerSecurityProceduresPanel("BlockedProcedures");
      else if (value.equalsIgnoreCase("ValidationFunction"))
        object = new ListenerValidationFunctionPanel();
      else if (value.equalsIgnoreCase("VirusScanning"))
          object = new ListenerVirusScanPanel();
      else if (value.equalsIgnoreCase("CacheFiles"))
          object = new ListenerCacheFilesPanel();
      else if (value.equalsIgnoreCase("Caching"))
          object = new ListenerCacheOptionsPanel();
      else if (value.equalsIgnoreCase("PreProcessing"))
        object = new ListenerProcedureProcessingPanel("PreProcessing");
      else if (value.equalsIgnoreCase("PostProcessing"))
        object = new ListenerProcedureProcessingPanel("PostProcessing");
      else if (value.equalsIgnoreCase("Excel"))
          object = new ListenerExcelPanel();
      else if (value.equalsIgnoreCase("Environment"))
          object = new ListenerEnvironmentPanel();
      else if (value.equalsIgnoreCase("ErrorReporting"))
        object = new ListenerErrorOptionsPanel();
      else if (value.equalsIgnoreCase("Logging"))
        object = new ListenerLogOptionsPanel();
      else if (value.equalsIgnoreCase("ReportSummaryStatistics") ||
              value.equalsIgnoreCase("ReportSettingsStatistics") ||
              value.equalsIgnoreCase("ErrorTracking") ||
              value.equalsIgnoreCase("ReportLogging"))
        object = new ListenerReportsPanel(value);
      else if (value.equalsIgnoreCase("Listener") ||
          value.equalsIgnoreCase("GlobalSettings") ||
          value.equalsIgnoreCase("DBSettings") ||
          value.equalsIgnoreCase("Reports"))
        object = new ListenerInformationPanel(value);
    }
    catch (Exception e) {
      // The exception is only printed; the caller sees null, as for an unknown type.
      e.printStackTrace();
    }

    return object;
  }

  /**
   * Checks the name typed into the name panel of an Administration or DBSettingsName node and, if
   * it is accepted, copies it into the matching ListenerInfo. On failure it leaves a message in
   * _errMsg, moves focus to the name field and returns false. Node types with no name panel pass.
   * nodeInfo's type must be non-null.
   */
  private boolean isValidName(ListenerNodeInfo nodeInfo) {
    if (nodeInfo == null)
        return false;
    
    ListenerNamePanel namePanel = null;
    ListenerInfo listenerSettings = null;
    
    _errMsg = null;
    
    // The Administration name is accepted if it is unchanged or not blank; there is no uniqueness
    // check because there is only one global settings entry.
    if (nodeInfo.getType().equals("Administration")) {
      namePanel = (ListenerNamePanel)_globalSettings.getObject("Administration");
      String name = namePanel.getName();
      
      // An unchanged name returns early, so an entry keeps its name without being checked against
      // the others.
      if (name.equals(_globalSettings.getName()))
          return true;

      if (hasLength(name)) {
          _globalSettings.setName(name);
          return true;
      }
      else {
          _errMsg = ListenerArb.getString("ADMIN_ERR_NAME_REQUIRED");
      }    
    }
    else if (nodeInfo.getType().equals("DBSettingsName")) {
      listenerSettings = _dbSettingsMap.get(nodeInfo.getKey());
      if (listenerSettings != null) {
          namePanel = (ListenerNamePanel)listenerSettings.getObject("DBSettingsName");
          if (namePanel != null) {
            String nameValue = namePanel.getName();
            
            // Compared with equals, so a change in case alone still goes on to the uniqueness
            // check below.
            if (nameValue.equals(listenerSettings.getName()))
                return true;
            
            if (hasLength(nameValue)) {
                // Ensure DB name is unique
                boolean isUnique = true;
                int keyValue = 0;
                // The check compares with every other entry ignoring case. Example: with key 1
                // named "Prod", renaming key 2 to "PROD" sets DB_ERR_NAME_EXIST and falls through
                // to return false.
                for (Integer key : _dbSettingsMap.keySet()) {
                    keyValue = key.intValue();
                    if (keyValue != nodeInfo.getKey()) {
                        String name = _dbSettingsMap.get(keyValue).getName();
                        if (name.equalsIgnoreCase(nameValue)) {
                            isUnique = false;
                            _errMsg = ListenerArb.getString("DB_ERR_NAME_EXIST");
                        }
                    }
                }
    
                if (isUnique) {
                    listenerSettings.setName(nameValue);
                    nodeInfo.setName(nameValue);
                    return true;
                }
            } else {
                _errMsg = ListenerArb.getString("DB_ERR_NAME_REQUIRED");
            }
          } else 
              _errMsg = "ListenerNamePanel is null.";
        }
    else
        _errMsg = "ListenerInfo is null.";
    }      
    
    // namePanel stays null for node types other than the two name types, and also when a database
    // entry has no name panel, so those cases pass.
    if (namePanel == null) {
        // The node has no name panel, so there is no name to check.
        return true;
    } else {
        namePanel.requestFocusOnName();
        return false;
    }      
  }

  /**
   * Null, empty and whitespace-only names all count as having no length. Example: "  " trims to
   * length 0 and gives false.
   */
  private boolean hasLength(String name) {
      if (name == null || name.isEmpty() || name.trim().length() == 0)
          return false;
      
      return true;
  }    
  
  /**
   * Runs when the user leaves a global node. If that node's global panel reports a change, it
   * applies the change and asks the panel of the same type in every database entry to highlight
   * values that differ. It expects every entry to hold a panel for that type.
   */
  private void processGlobalSettingsChanged(ListenerNodeInfo nodeInfo) {
    IListenerSettings settings = (IListenerSettings)_globalSettings.getObject(nodeInfo.getType());
    // Highlight the fields and update the value if that panel supports Global Settings value.
      // Otherwise, any changes to that panel settings will be reflected to that panel and
      // that panel will not show highlight for difference in the value.
      if (settings != null) {
          // Panels that report no global change are left alone and nothing is highlighted.
          if (settings.isGlobalSettingsChange()) {
              settings.updateSettings();
              // Highlight Global settings Changes for DB Settings that uses Global Value
              
              // Highlight the db value if this setting is not updated to have the given DB's Global Setting value 
              int keyValue = 0;
              // Loops over every registered entry, including entries added after the tree was
              // first built.
              for (Integer key : _dbSettingsMap.keySet()) {
                  keyValue = key.intValue();
                  settings = (IListenerSettings) _dbSettingsMap.get(keyValue).getObject(nodeInfo.getType());
                  settings.highlightGlobalValues();                  
              }
          }
      }    
  }

  /**
   * Key 0 looks up the type in the global panels; any other key looks it up in that database
   * entry. The result may be null, and displaySettings is given it as is.
   */
  private JPanel getPanel(ListenerNodeInfo nodeInfo) {
    JPanel panel;
    ListenerInfo listenerSettings = null;
    Object object = null;

    // A nonzero key must have an entry in _dbSettingsMap, or the lookup below gives null and the
    // getObject call fails.
    if (nodeInfo.getKey() == 0) {
      // Get root panel for Global Settings (which contains sub panel object)
      object = _globalSettings.getObject(nodeInfo.getType());
    }
    else {
      // Get root panel for Database Settings (which contains sub panel object)
      listenerSettings = _dbSettingsMap.get(nodeInfo.getKey());
      object = listenerSettings.getObject(nodeInfo.getType());
    }

    // Root panel will be displayed, which contains sub panel if appropriate
    panel = (JPanel)object;
    return panel;
  }

  /**
   * Builds the right-side heading. Structural global nodes show their own name. Other global nodes
   * combine their name with the global settings label. Database nodes combine a node name with the
   * entry's current name, read from _dbSettingsMap so renames show up.
   */
  private String getTitle(ListenerNodeInfo nodeInfo) {
    String rtnValue = "";
    String type = nodeInfo.getType();
    // "ReportSettingsStatistics" is not in the list below, so it gets the combined global title.
    if (nodeInfo.getKey() == 0) {
      if (type.equals("Listener") ||
          type.equals("Administration") ||
          type.equals("GlobalSettings") || 
          type.equals("DBSettings") ||
          type.equals("Reports") ||
          type.equals("ReportSummaryStatistics") ||      
          type.equals("ErrorTracking") ||
          type.equals("ReportLogging")) {
        rtnValue = nodeInfo.getName();
      } else {
        rtnValue = ListenerArb.format("TITLE_NODE_AND_SETTING_NAME", nodeInfo.getName(), ListenerArb.getString("GLOBAL_SETTINGS_NODE"));
      }
    }
    else {
      ListenerInfo listenerSettings = _dbSettingsMap.get(nodeInfo.getKey());
      // For the name node, the first slot holds the Database Settings label and the second the
      // entry's name, the reverse of other database nodes.
      if (type.equals("DBSettingsName")) {
        rtnValue = ListenerArb.format("TITLE_NODE_AND_SETTING_NAME", ListenerNodeConstants.ADMIN_CHILD_NODES.DB_SETTINGS_NODE.getName(), nodeInfo.getName());
      } else {
        rtnValue = ListenerArb.format("TITLE_NODE_AND_SETTING_NAME", nodeInfo.getName(), listenerSettings.getName());
      }    
    }
  
    return rtnValue;
  }

  /**
   * Swaps the panel shown on the right side of the split pane.
   */
  private void displaySettings(String title, JPanel panel) {
    _listenerOptions.setTitle(title);
    _listenerOptions.setPanel(panel);
    // revalidate then repaint is needed because the child panel changes after layout; without them
    // the old panel can stay on screen.
    _listenerOptions.revalidate();
    _listenerOptions.repaint();
  }

  public JTree getTree() {
    return _listenerTree;
  }
  
  /**
   * Builds a fresh administration tree, adds one default database entry, then selects the node
   * three steps after the root in depth-first order.
   */
  public void newAdministration(ListenerModel adminModel) {
      // First load the Administration settings
      loadAdministration(adminModel, true);

      // Then, add a default Database Settings entry
      ListenerModel dbModel = new ListenerModel();
      dbModel.setName(ListenerArb.getString("APEX_DB_SETTINGS_NAME"));
      newDBSettings(dbModel, true);
      
      // Select the third node after the root
      TreePath tp = new TreePath(_rootNode.getNextNode().getNextNode().getNextNode().getPath());
      // getNextNode walks depth-first, so this node depends on the order in which the
      // Administration subtree was built.
      _listenerTree.setSelectionPath(tp);
  }
  
  /**
   * Rebuilds the tree for a model. isAdmin must be stored before createListenerNodes, because that
   * flag decides whether the Administration branch exists.
   */
  public void loadAdministration(ListenerModel adminModel, boolean isAdmin) {
      _adminRole = isAdmin;
      // Re-init
      if (_rootNode.getChildCount() > 0) {
          // A populated tree is cleared first so panels, map entries and keys from the previous
          // model do not pile up.
          reInitialize();
      }
    
      // Assigned after reInitialize and before building, so every new panel is bound to this
      // model.
      _model = adminModel;      

      // Start the creating the nodes
      createListenerNodes();
      
      TreePath parentPath = new TreePath(_rootNode.getPath());
      _listenerTree.scrollPathToVisible(parentPath);
        // The first child of the root in depth-first order; the selection and expansions below are
        // all reached from it.
        DefaultMutableTreeNode node = _rootNode.getNextNode();
        TreePath tp = new TreePath(node.getPath());
        
        // Two further depth-first steps from node; this is the node that gets selected.
        TreePath tp1 = new TreePath(node.getNextNode().getNextNode().getPath());
        _listenerTree.setSelectionPath(tp1);
        
        _listenerTree.expandPath(tp);
      
        // Expand next level to display the node settings
        _listenerTree.expandPath(new TreePath(node.getNextNode().getPath()));
        _listenerTree.expandPath(tp1);
      
        _listenerTree.expandPath(new TreePath(node.getNextNode().getNextSibling().getPath()));        
  }
  
  /**
   * Rebuilds the tree for reporting with the admin role off, then selects and expands the first
   * node after the root and the node after it.
   */
  public void loadReports(ListenerModel reportModel) {
      // With the role off, createListenerNodes adds no Administration branch.
      _adminRole = false;
      // Re-init
      if (_rootNode.getChildCount() > 0) {
          reInitialize();
      }
    
      _model = reportModel;      

      // Start the creating the nodes
      createListenerNodes();
      
      TreePath parentPath = new TreePath(_rootNode.getPath());
      _listenerTree.scrollPathToVisible(parentPath);
        DefaultMutableTreeNode node = _rootNode.getNextNode();
        TreePath tp = new TreePath(node.getPath());
        _listenerTree.setSelectionPath(tp);
        _listenerTree.expandPath(tp);
        _listenerTree.expandPath(new TreePath(node.getNextNode().getPath()));        
  }    
    
  /**
   * Puts the panel back in its no-model state, apart from the root node, so createListenerNodes
   * can run again.
   */
  private void reInitialize() {
      // Remove Admin node
      removeAdminNode();
      
      // Clears the global panels as well, including the root's "Listener" panel that init stored.
      _globalSettings.getObjects().clear();
      _dbSettingsMap.clear();

      _prevNodeInfo = (ListenerNodeInfo)_rootNode.getUserObject();
      _childNode = null;
      // Resetting the counter means the next database entry gets key 1 again.
      _childKey = 0;
  }
  
  /**
   * Removes every child of the root through the tree model, so the JTree is told about each
   * removal.
   */
  private void removeAdminNode() {
      int childCount = _rootNode.getChildCount();
      // The count is taken before the loop, because each removal shrinks the child list.
      for (int i=0; i < childCount; i++) {
          // Index 0 is always used, since removing a child moves the remaining children down by
          // one.
          DefaultMutableTreeNode adminNode = (DefaultMutableTreeNode)_rootNode.getChildAt(0);
          ((DefaultTreeModel)getTree().getModel()).removeNodeFromParent(adminNode);
      }
      
      ((DefaultTreeModel)getTree().getModel()).nodeStructureChanged(_rootNode);
  }
  
  /**
   * Moves the selection back to the node the user tried to leave.
   */
  private void resetToPreviousNodeSelection() {
      // setSelectionPath fires valueChanged right away, so the flag must be set first; the handler
      // then returns without validating again or moving the previous-node state.
      _showPrevSelected = true;
      _listenerTree.setSelectionPath(new TreePath(_prevNode.getPath()));
  }
  
  private void showError() {
      MessageDialog.error(null, _errMsg, ListenerArb.getString("ADMIN_ERROR_TITLE"), null);
  }    

  /**
   * True when the node being left is one of the two name-node types; the type match ignores case.
   */
  private boolean isPreviousNodeNamePanel() {
    if (_prevNodeInfo != null && (_prevNodeInfo.getType().equalsIgnoreCase("Administration") || 
            _prevNodeInfo.getType().equalsIgnoreCase("DBSettingsName"))) {
        return true;
    }    
    
    return false;
  }
  
  /**
   * Lets a caller check the selected node's name before acting. A name node with an invalid name
   * shows the error and gives false. Any other selected node gives true. Nothing selected gives
   * false.
   */
  public boolean validateName() {
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)_listenerTree.getLastSelectedPathComponent();
      if (selectedNode != null) {
          ListenerNodeInfo nodeInfo = (ListenerNodeInfo)selectedNode.getUserObject();
          if (nodeInfo.getType().equalsIgnoreCase("Administration") || 
              nodeInfo.getType().equalsIgnoreCase("DBSettingsName")) {
              if (!isValidName(nodeInfo)) {
                  showError();
                  return false;
              }
          }     
          // Non-name nodes always pass.
          return true;
      }    
      return false;
  }    
  
  /**
   * Adds a database entry for the given model and selects it. The selection also runs
   * valueChanged, which validates the node being left.
   */
  public void newDBSettings(ListenerModel model, boolean defaultModel) {
      DefaultMutableTreeNode aNewDBSettingsNode = null;
      
      try {
          // A CloneNotSupportedException here is logged at SEVERE and the method returns before
          // any node or map entry is created.
          model = ListenerUIUtils.initializeDBSettingsValues(_model, model, defaultModel);
      } catch (CloneNotSupportedException ex) {
          Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, ex.getStackTrace()[0].toString(), ex);
          return;
      }
    
      // Registers the entry in _dbSettingsMap before it is placed in the tree.
      aNewDBSettingsNode = createDBSettings(model);
    
      // Inserted through the tree model at the end of the Database Settings children so the JTree
      // updates. If _childNode is null, the entry stays registered but no node is inserted.
      if (_childNode != null) {
        ((DefaultTreeModel)_listenerTree.getModel()).insertNodeInto(aNewDBSettingsNode, 
                                                                    _childNode, 
                                                                    _childNode.getChildCount());
      }
      else {
        System.out.println("newDBSettingsNode(), _childNode is null");
      }
      
      // Scroll so that its new location is visible.
      TreePath tp = new TreePath(aNewDBSettingsNode.getPath());
      // Scroll, select, then expand, so the new entry is visible, shown on the right and opened.
      _listenerTree.scrollPathToVisible(tp);
      _listenerTree.setSelectionPath(tp);
      _listenerTree.expandPath(tp);
  }
  
  /**
   * Removes the database entry with this key from the tree and the map. Returns true only if a
   * direct child of the Database Settings node had the key. Key 0 is rejected because it stands
   * for global settings.
   */
  public boolean removeDBSettings(int key) {
      if (key == 0)
          return false;

      DefaultMutableTreeNode node;
      
      boolean found = false;
      // Only direct children are searched, because every database entry node is added straight
      // under _childNode.
      for (int index=0; index < _childNode.getChildCount(); index++) {
          node = (DefaultMutableTreeNode)_childNode.getChildAt(index);
          
          if (key == ((ListenerNodeInfo)node.getUserObject()).getKey()) {
              DefaultTreeModel m = (DefaultTreeModel)getTree().getModel();
              m.removeNodeFromParent(node);
              found = true;
              break;
          }
      } 
      
      if (found) {
          getTree().scrollPathToVisible(new TreePath(_childNode.getPath()));
          // The map entry is dropped only after the node is found, so a key that is not in the
          // tree leaves the map unchanged.
          _dbSettingsMap.remove(Integer.valueOf(key));
          return true;
      }
      
      return false;
  }    
     
  /**
   * Asks each global panel for its settings and returns the model from the last IListenerSettings
   * panel the map iterates. Returns null when there are no global panels.
   */
  public ListenerModel getGlobalSettingsUIValues() {
      ListenerModel model = null;
      Object g;
      
      // Each getSettings call replaces model, so only the final iteration's result is returned.
      for (String key : _globalSettings.getObjects().keySet()) {
          g = _globalSettings.getObject(key);
          if (g != null && g instanceof IListenerSettings) {
              model = ((IListenerSettings)g).getSettings();              
          }
      }    
      
      return model;
  }

  /**
   * Reads the settings of the one global panel stored under this type; returns null if none is
   * stored.
   */
  public ListenerModel getGlobalSettingsUIValues(String key) {
      ListenerModel model = null;
      Object g = _globalSettings.getObject(key);
      if (g != null) 
          model = ((IListenerSettings)g).getSettings();
      
      return model;
  }
  
  /**
   * Returns the global model with one child model per database entry, built from the current panel
   * contents.
   */
  public ListenerModel getAllSettingsValues() {
      // Get Global Settings UI value
      ListenerModel allModel = getGlobalSettingsUIValues();
    
      // Iterate through all Database Settings values 
      ListenerModel dbModel;    
      ArrayList<ListenerModel> dbModels = new ArrayList<ListenerModel>();
      Object s = null;
      int key = 0;
      
      // Children are added in the map's iteration order, not necessarily the order the tree shows.
      for (Integer i: _dbSettingsMap.keySet()) {
          key = i.intValue();
          ListenerInfo dbSettings = _dbSettingsMap.get(key);
          dbModel = new ListenerModel();
          
          // As in the global case, the last panel iterated supplies the entry's model. An entry
          // with no panels gives a new empty ListenerModel.
          for (String objName: dbSettings.getObjects().keySet()) {
              s = dbSettings.getObject(objName);
              if (s != null) {
                  dbModel = ((IListenerSettings)s).getSettings();
              }      
          }    
          
          // One model is added per map entry, so removed entries are no longer saved.
          dbModels.add(dbModel);
      }      
    
      // Return Global Settings and a list of DB Settings model
      allModel.setChildren(dbModels);
      return allModel;
  }
      
  public ArrayList<String> getSettingNames() {
      return getSettingNames(true);
  }
  
  /**
   * Lists the global settings name when asked, followed by each database entry's name in map
   * order. The administration name comes from _model, so _model must be set in that case.
   */
  public ArrayList<String> getSettingNames(boolean administration) {
      ArrayList<String> names = new ArrayList<String>();    
      int key = 0;
      
      // This comes from the model, not from _globalSettings, so a rename accepted in isValidName
      // is not reflected here.
      if (administration)
          names.add(_model.getName());
      
      if (_dbSettingsMap != null && !_dbSettingsMap.isEmpty()) {
          for (Integer i: _dbSettingsMap.keySet()) {
              key = i.intValue();
              names.add(_dbSettingsMap.get(key).getName());
          }      
      }
      
      return names;
  }
  
  @Override
  public void valueChanged(TreeSelectionEvent e) {
    // Swallows exactly one event, the one fired by resetToPreviousNodeSelection, and clears the
    // flag so later selections are handled normally.
    if (_showPrevSelected) {
        // DO NOT Validate the name again when _showPrevSelected is true 
        _showPrevSelected = false; // Reset to false to allow next time
        return;
    }

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)_listenerTree.getLastSelectedPathComponent();
    
    if (selectedNode == null)
        return;
    
    // Validations
    if (isPreviousNodeNamePanel()) {
        // A rejected name sends the selection back to the name node and returns before
        // _prevNodeInfo changes, so the next move is checked again.
        if (_prevNodeInfo != null && !isValidName(_prevNodeInfo)) {
            showError();
            resetToPreviousNodeSelection();
            // Returns, based on the above method call, 
            // empty name will stay at the selected Administration or DB Settings Name node
            return; 
        }
    }
    else {
        // Key 0 marks a global node; only leaving a global node can push changes out to the
        // database entries.
        if (_prevNodeInfo.getKey() == 0) {
            // Check if any of the Global Settings node changed 
            // and highlight the affected values
            processGlobalSettingsChanged(_prevNodeInfo);
        }
    }
    
    // The user object is ListenerNodeInfo
    ListenerNodeInfo nodeInfo = (ListenerNodeInfo)selectedNode.getUserObject();

    // Get root panel, which may contain sub panel or null
    JPanel panel = getPanel(nodeInfo);
    
      // The title includes the node name and the setting name - which is displayed to the right of the tree
      String title = getTitle(nodeInfo);
      displaySettings(title, panel);
    
    // Recorded last, so these fields describe the previous node when the next event arrives.
    _prevNodeInfo = nodeInfo; // Capture the current node for next selection 
    _prevNode = selectedNode;
  }
}
