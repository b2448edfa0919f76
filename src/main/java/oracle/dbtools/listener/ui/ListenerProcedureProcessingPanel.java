package oracle.dbtools.listener.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerProcedureSettings;

/**
 * ListenerProcedureProcessingPanel is either going to be used for the Procedure Preprocessing settings
 * or for the Procedure Post processing settings. It will extend ListenerSettings.
 * 
 */
public class ListenerProcedureProcessingPanel extends ListenerSettings {

	private ListenerNameTablePanel _tablePanel;
	private String _type;
	
	/**
	 * Constructor taking the type of processing panel either PRE or POST procedure processing
	 * @param type
	 */
	public ListenerProcedureProcessingPanel(String type) { 
		super();
		// _type must be set before init, because init chooses the description from it.
		_type = type;
		init();
	}
	
	/**
	 * Create the panel and layout
	 */
	private void init() {
		
		setLayout(new GridBagLayout());
		
		// Set preferred size
		setPreferredSize(new Dimension(300, 275));
		
		String descrip = null;
		
		// Only "PreProcessing" and "PostProcessing" are recognized. Any other type leaves the
		// description null and the table is never filled.
		if (_type.equals("PreProcessing")) { 
			descrip = ListenerArb.getString("PREPROC_DESCRIP");  
		} else if (_type.equals("PostProcessing")) { 
			descrip = ListenerArb.getString("POSTPROC_DESCRIP");
		}

		// Create the tablepanel
		_tablePanel = new ListenerNameTablePanel(descrip, null);
		
		int row = 0;
		JPanel panel = new JPanel(new GridBagLayout());
		// A single cell with full weight, so the table fills the panel.
		panel.add(_tablePanel, new GridBagConstraints(0, row++, 1, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

		addSettingsPanel(panel);
		
	}
	
	/**
	 * Settings are initialized first because the one-argument overload reads _model.
	 */
	@Override
	public void assignSettings(ListenerModel parentModel, ListenerModel model) { 
		
		// Initailize the settings
		initSettings(parentModel, model, _type);
		
		// Assign all the settings
		assignSettings(_model);
		
	}
	
	@Override
	public void assignSettings(ListenerModel listenerModel) {
		
		// Nothing is loaded when the model, its procedure settings or the type is missing, and the
		// table keeps its earlier names.
		if (listenerModel != null && listenerModel.getProcedureSettings() != null && _type != null) { 
		
			// Get the procedure settings
			ListenerProcedureSettings settings = listenerModel.getProcedureSettings();
			
			if (_type.equals("PreProcessing")) { 
				_tablePanel.setNames(settings.getPreProcessProcedures());
			} else if (_type.equals("PostProcessing")) {
				_tablePanel.setNames(settings.getPostProcessProcedures());
			}

			// Check to see if this is a local listener where inherit global is checked and if so
			// highlight the global values.
			if (_parentModel != null) { 
				highlightGlobalValues(_parentModel);
			}
		}
	}
	
	@Override
	public ListenerModel getSettings() {
		
		// Only populate the model values if they have been set
		if (_model != null && _model.getProcedureSettings() != null && _type != null) { 
			
			// IF the table cell editor is in edit mode get the value to make sure it's updated
		    if (_tablePanel.getTable() != null && _tablePanel.getTable().getCellEditor() != null && _tablePanel.getTable().isEditing() == true) { 
		    	// Commits a cell edit that is still in progress, so getNames includes the text
		    	// being typed.
		    	_tablePanel.getTable().getCellEditor().stopCellEditing();
		    }
			
			// Set the values
			ListenerProcedureSettings settings = _model.getProcedureSettings();
		
			// Set the settings
			if (_type.equalsIgnoreCase("PreProcessing")) {
				settings.setPreProcessProcedures(_tablePanel.getNames());
			} else if (_type.equalsIgnoreCase("PostProcessing")) {
				settings.setPostProcessProcedures(_tablePanel.getNames());
			}
		}
		
		// Returns _model even when nothing was copied into it, and it may be null.
		return _model;
	}
	
	
	@Override
	public void highlightGlobalValues(ListenerModel parentModel) { 
		
		// Only parentModel is checked for null; its procedure settings are expected to be present.
		if (parentModel != null) { 
			
			// IF the table cell editor is in edit mode get the value to make sure it's updated
		    if (_tablePanel.getTable() != null && _tablePanel.getTable().getCellEditor() != null && _tablePanel.getTable().isEditing() == true) { 
		    	_tablePanel.getTable().getCellEditor().stopCellEditing();
		    }
			
		    if (_type.equals("PreProcessing")) {
				_tablePanel.setParentNames(parentModel.getProcedureSettings().getPreProcessProcedures());
		    } else if (_type.equals("PostProcessing")) { 
				_tablePanel.setParentNames(parentModel.getProcedureSettings().getPostProcessProcedures());
		    }
		}
		
	}
	
	@Override
	public boolean resetSettings() {
		
		boolean success = false;

		// Reset works only for a local listener that has a parent model. The table is emptied and
		// then refilled with the parent's names. With no parent model it returns false.
		if (_parentModel != null) {
			
			// Remove all the rows in the table
			_tablePanel.removeAllRows();
			
			// Assign the parent model
			assignSettings(_parentModel);
			
			success = true;

		}
		return success;
	}
	
	@Override
	public boolean isGlobalSettingsChange() { 
		
		boolean globalChange = false;
		
        // If the parent model is not null then we aren't evaluating it for global only local
		if (_parentModel == null) { 
				
			// Stays null for an unrecognized type.
			List<String> globals = null;
				
			if (_type.equalsIgnoreCase("PreProcessing")) {
				globals = _model.getProcedureSettings().getPreProcessProcedures();
			} else if (_type.equalsIgnoreCase("PostProcessing")) {
				globals = _model.getProcedureSettings().getPostProcessProcedures();
			}	
									
			// Compare the stored names with the names in the table
			String globalStr = ListenerUIUtils.getCommaDelimited(globals);
			// The stored and table names are compared as comma-delimited strings, not as lists.
			if (!(ListenerUIUtils.getCommaDelimited(_tablePanel.getNames()).equals(globalStr))) {
				globalChange = true;
			} 
		}
		
		// True only for a global panel whose table names differ from the stored ones.
		return globalChange;
		
	}

}
