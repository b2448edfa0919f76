package oracle.dbtools.listener.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;

import oracle.dbtools.listener.ListenerController;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.ide.controls.Toolbar;

/**
 * Main listener panel with the toolbar above the tree panel. One shared instance is handed out by
 * getInstance, and nothing is built until init is called.
 */
public class ListenerPanel extends JPanel {
	
	private static ListenerPanel _instance;
	
	private Toolbar _toolbar;
	private ListenerTreePanel _treePanel; 
	
	private boolean _init = false;
	
	public ListenerPanel() {
		super(new GridBagLayout());
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static ListenerPanel getInstance() {
		
		if (_instance == null) {
			_instance = new ListenerPanel();
		}
		
		return _instance;
	}
	
	/**
	 * Initialize all the components
	 */
	public void init() {
		
		// The flag makes init run once; a second run would repeat the controller registration and
		// add the toolbar and tree a second time.
		if (_init == false) { 
			_init = true;
			
			// The toolbar is created before installToolbar, because getToolbar returns this field.
			_toolbar = new Toolbar();
			
			// Install the toolbar
			ListenerController.getInstance().installToolbar(getToolbar());
			
	
			// Create the panel that contains the tree and the settings panel
			_treePanel = new ListenerTreePanel();

			// Attach the tree to the mouse listener
			ListenerController.getInstance().attachTreeToMouseListener(_treePanel.getTree());

			// Layout the components
			add(_toolbar, new GridBagConstraints(0, 0, 5, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// The tree panel takes all the extra space. The 10 pixel top inset separates it from
			// the toolbar.
			add(_treePanel, new GridBagConstraints(0, 1, 5, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));	
		}
	}
	
	public Toolbar getToolbar() {
		return _toolbar;
	}
	
	/**
	 * Update the toolbar to set the icons enable/disabled
	 */
	public void updateToolbar() { 
		// Requires init to have run, since _toolbar is only created there.
		_toolbar.revalidate();
		_toolbar.repaint();
	}

	/**
	 * A new listener administration was created. Update the tree to add in the new listener
	 * and load all the panels with the settings. 
	 */
	public void newAdministration(ListenerModel listenerModel) { 
		// This method and the other delegating methods do nothing before init, because _treePanel
		// is only created there.
		if (_treePanel != null) {
			_treePanel.newAdministration(listenerModel);	
		}
	}

	/**
	 * Load all the administration nodes and panels when a listener administration node is pressed.
	 * @param listenerModel
	 */
	public void loadAdministration(ListenerModel listenerModel, boolean saveHistory) {
		if (_treePanel != null) {
			_treePanel.loadAdministration(listenerModel, saveHistory);
		}    
	}

	/**
	 * Load the reports panels for this listener
	 * @param listenerModel
	 */
	public void loadReports(ListenerModel listenerModel) {
		if (_treePanel != null) {
			_treePanel.loadReports(listenerModel);
		}
	}
	
	/**
	 * There is a new database settings changed node so add 
	 * it to the tree and reload. 
	 * @param listenerModel
	 */
	public void newDBSettings(ListenerModel listenerModel) {
		if (_treePanel != null) {
			_treePanel.newDBSettings(listenerModel, false);
		}
	}
	
	/**
	 * Remove the DBSettings index. 
	 * @param dbIndex
	 */
	public void removeDBSettings(int dbIndex) { 
		if (_treePanel != null) {
			_treePanel.removeDBSettings(dbIndex);
		}
	}
	
	/**
	 * Get the values of the global settings from the panels and store them.
	 * Everything will be updated.
	 */
	public ListenerModel updateGlobalSettingsValues() { 
		// Returns null before init, so callers must handle a null model.
		if (_treePanel != null) {
			return _treePanel.getGlobalSettingsUIValues(); 
		}
		
		return null;
	}
	
	/**
	 * Update the global settings value for this particular setting name/id.
	 * @param settingName
	 */
	public ListenerModel updateGlobalSettingsValues(String settingName) { 
		if (_treePanel != null) { 
			return _treePanel.getGlobalSettingsUIValues(settingName); 
		}
		
		return null;
	}
	
	/** 
	 * Return the settings names that has been set by default or the user
	 * @return
	 */
	public ArrayList<String> getSettingNames() {
		// Before init this returns null, not an empty list.
		if (_treePanel != null) { 
			return _treePanel.getSettingNames();
		}
		
		return null;
	}
	
	/**
	 * Extract all the values of all the points and determine which panels changes occurred
	 * @return
	 */
	public ListenerModel getAllSettingsValues() { 
		if (_treePanel != null) { 
			return _treePanel.getAllSettingsValues();
		}
		
		return null;
	}
	
	/**
	 * Check first name listener's name for duplicates or empty. 
	 * Return true if it's validated.
	 * @return boolean
	 */
	public boolean validateName() {
		if(_treePanel != null) {
			return _treePanel.validateName();
		}
		
		// Before init the name is reported as not valid.
		return false;
	}
}
