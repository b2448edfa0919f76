/*
 * Shows a listener's cache file location and its total number of cache entries, with a button that
 * clears the count. assignSettings(parentModel, model) fills the read-only total and sets the
 * button state from the panel's own model, then loads the directory. getSettings writes both the
 * directory and the displayed total back into that model. With a parent model, the directory field
 * is highlighted against the parent's directory; without one, isGlobalSettingsChange reports
 * whether the directory was edited.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerCacheSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.ide.util.ResourceUtils;

public class ListenerCacheOptionsPanel extends ListenerSettings 
{
	private JTextField              _directory; 
	private JTextField        _totalCacheEntries; 
	private JButton          _clearCacheEntriesBtn;
  
	
	public ListenerCacheOptionsPanel() 
	{
		super();
		init();
	}
	
	private void init() 
	{
		this.setLayout( new GridBagLayout());
		this.setPreferredSize(new Dimension(300, 275));
        
        // create components
		_directory              = new JTextField();
		_totalCacheEntries      = new JTextField();
		_clearCacheEntriesBtn = new JButton();
        
        
		JLabel directoryLabel            = new JLabel();
		JLabel totalEntriesLabel         = new JLabel();
		
		ResourceUtils.resLabel(directoryLabel, _directory, ListenerArb.getString("CACHE_FILE_LOCATION"));
		ResourceUtils.resLabel(totalEntriesLabel, _totalCacheEntries, ListenerArb.getString("TOTAL_CACHE_ENTRIES"));

		ResourceUtils.resButton(_clearCacheEntriesBtn, ListenerArb.getString("CLEAR_CACHE_BUTTON"));
		
		int row = 0;
		JPanel directoryPanel = new JPanel( new GridBagLayout());

		directoryPanel.add(directoryLabel,  new GridBagConstraints(0,row, 1,1,0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,8,0,6),0,0));
		// Only the directory column gets horizontal weight, so the text field widens with the
		// panel while the label keeps its size.
		directoryPanel.add(_directory,      new GridBagConstraints(1,row, 1,1,0.5,0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,8),0,0));
		
		row = 0;
		
		JPanel entriesPanel = new JPanel( new GridBagLayout());
		row++;
		entriesPanel.add(totalEntriesLabel,     new GridBagConstraints(0,row, 1,1,0,   0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,       new Insets(8,8,0,6),0,0));		
		// The internal padding of 15 makes the count field wider than its text's preferred width.
		entriesPanel.add(_totalCacheEntries,    new GridBagConstraints(1,row, 1,1,0,   0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,6),15,0));		
		entriesPanel.add(_clearCacheEntriesBtn, new GridBagConstraints(2,row, 1,1,0,   0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,       new Insets(8,0,0,8),0,0));		

		row = 0;
		JPanel settingsPanel = new JPanel( new GridBagLayout());
		settingsPanel.add(entriesPanel,   new GridBagConstraints(0,row, 1,1,0,    0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,       new Insets(8,8,0,8),0,0));		
		
		row++;
		settingsPanel.add(directoryPanel,new GridBagConstraints(0,row, 1,1,0.5,0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,8,8,8),0,0));		
      	        
		Component glueColumn  = Box.createGlue();   
		row++;
       	// The glue in the last row takes the spare vertical space, which keeps the entries and
       	// directory rows at the top.
       	settingsPanel.add(glueColumn,   new GridBagConstraints(0,row,1,1,.3,.3, GridBagConstraints.CENTER,     GridBagConstraints.BOTH,              new Insets(0,0,0,0),0,0));		
		
    	addSettingsPanel(settingsPanel );
		_clearCacheEntriesBtn.addActionListener( new ActionListener()
												 {
												 	public void actionPerformed(ActionEvent evt)
												 	{
												 		// update cache total entries
												 		_totalCacheEntries.setText(Integer.toString(0));
												 		_clearCacheEntriesBtn.setEnabled(false);
												 	}// actionPerformed
												 }
												);
		
	}// init
	
	
	// +++++++++++++++++++++++++++++++++++++++++
	// Implementation of interface IListenerSettings

	public void assignSettings(ListenerModel parentModel, ListenerModel model)
	{
        initSettings( parentModel, model, "Caching"); // NLS-STR //$NON-NSL-1$
		// Nothing is loaded when there is no model or the model has no cache settings; the fields
		// keep whatever they showed before.
		if (_model != null && _model.getCacheSettings() != null)
		{
			ListenerCacheSettings cacheSettings = _model.getCacheSettings();
	        _totalCacheEntries.setText(Integer.toString(cacheSettings.getTotalCacheEntries()));
	        _totalCacheEntries.setEnabled(false); // never enabled
	        _clearCacheEntriesBtn.setEnabled(cacheSettings.getTotalCacheEntries() > 0); // enable if there are entries
	        // The directory, and the highlighting against a parent, are filled by the one-argument
	        // overload after the count and the button are set.
	        assignSettings(_model); 
		}
	}// assignSettings
	

	public void assignSettings(ListenerModel settings)
	{
		// Only the directory comes from the given model; the total entries field is not touched
		// here.
		if (settings != null && settings.getCacheSettings() != null)
		{
			_directory.setText(settings.getCacheSettings().getDirectory());	
			if (_parentModel != null)
				highlightGlobalValues(_parentModel);
		}
	}// assignSettings
	
	public ListenerModel getSettings() 
	{
		if (_model  != null && _model.getCacheSettings() != null)
		{
			ListenerCacheSettings model = _model.getCacheSettings();
			model.setDirectory(_directory.getText());	
           	// The total is parsed from the disabled field, whose text is only ever set from
           	// Integer.toString, for example "0" after clearing.
           	model.setTotalCacheEntries(Integer.parseInt(_totalCacheEntries.getText()));
		}
		return _model;
	}// getSettings
	
	/**
	 * Checks against global values and highlight the changes
	 */
	public void highlightGlobalValues(ListenerModel global) 
	{
		// The parent model and its cache settings must be non-null; the directory is the only
		// value compared.
		updateTextHandler( _directory, global.getCacheSettings().getDirectory());
	}// highlightGlobalValues
	/* (non-Javadoc)
	 * @see oracle.dbtools.listener.ui.ListenerSettings#isGlobalSettingsChange()
	 */
	@Override
	public boolean isGlobalSettingsChange()
	{
		// Only a panel without a parent compares the directory with its own model; a null model
		// directory never equals the field's text, so it counts as a change.
		if (_parentModel == null) {
			ListenerCacheSettings model = _model.getCacheSettings();
			if(!_directory.getText().equals(model.getDirectory())){
				return true;
			}
		}
			return false;
	}// isGlobalSettingsChange
	
}// ListenerCacheOptionsPanel
