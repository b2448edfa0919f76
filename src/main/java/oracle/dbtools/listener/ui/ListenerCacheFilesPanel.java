/*
 * Edits a listener's cache settings: a table of procedure names plus a choice between keeping the
 * most recently used files up to a maximum count, or keeping files for an expiration period in
 * days, hours or minutes. assignSettings(parentModel, model) loads the model into the widgets,
 * records the original background colours and registers the listeners. getSettings copies the
 * widgets back into that same model object. When a parent model exists, highlightGlobalValues
 * compares the controls with the parent's values and paints matching ones in the highlight colour,
 * and resetSettings reloads the panel from the parent. The selected radio button decides which
 * spin boxes and which combo are enabled.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerCacheSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.ide.util.ResourceUtils;

public class ListenerCacheFilesPanel extends ListenerSettings implements ItemListener
{
	private ListenerNameTablePanel _tablePanel;
	private JRadioButton _mostRecentRadioBtn;
	private JRadioButton _expirationRadioBtn;
	private NumericSpinBox _maxEntries;
	private NumericSpinBox _expiration;
	private JComboBox      _duration;
	
	private Color _origExpirationBGColor = null; // store orig bg color for all settings
	private Color _origDurationBGColor   = null; // store orig bg color for all settings
	private Color _origRadioBGColor = null;
	/**
	 * The parent's expiration, duration index and LRU flag, cached by highlightGlobalValues and
	 * read by the colour update methods on every later change.
	 */
	private int   _globalExpiration;
	private int   _globalDuration;
	private boolean _globalMostRecent;
	private Color _globalBGColor;
	/**
	 * True while the expiration spin box and duration combo show the highlight colour, so the
	 * original colours are restored only once when the values stop matching.
	 */
	private boolean _isGlobalShowing = false;
	
	public ListenerCacheFilesPanel() 
	{
		super();
		init();
	}
	
	private void init() 
	{
		this.setLayout( new GridBagLayout());
		this.setPreferredSize(new Dimension(300, 275));
		
		// Items are added as days, hours, minutes; getSettings maps the selected index back
		// through DURATION.values(), so this order must match the enum's declaration order.
		String[] values = { ListenerCacheSettings.DURATION.DAYS.getNLS(), 
						    ListenerCacheSettings.DURATION.HOURS.getNLS(), 
						    ListenerCacheSettings.DURATION.MINUTES.getNLS() };
	    _duration = new JComboBox<String>( values );
	    _duration.setSelectedIndex( 0 );
	    
        // Both spin boxes share the MIN_SIZE to MAX_SIZE range from ListenerCacheSettings.
        _maxEntries = new NumericSpinBox(ListenerCacheSettings.MIN_SIZE, ListenerCacheSettings.MAX_SIZE);
        _expiration = new NumericSpinBox(ListenerCacheSettings.MIN_SIZE, ListenerCacheSettings.MAX_SIZE);
       
		_mostRecentRadioBtn = new JRadioButton();
		_expirationRadioBtn = new JRadioButton();

		JLabel maxEntriesLabel   = new JLabel();
		JLabel expirationLabel   = new JLabel();

		ResourceUtils.resLabel(maxEntriesLabel, _maxEntries, ListenerArb.getString("MAX_ENTRIES"));
		ResourceUtils.resLabel(expirationLabel, _expiration, ListenerArb.getString("EXPIRES_AFTER"));
		ResourceUtils.resButton(_mostRecentRadioBtn, ListenerArb.getString("CACHE_KEEP_RECENTLY_USED_FILES") );
		ResourceUtils.resButton(_expirationRadioBtn, ListenerArb.getString("CACHE_KEEP_SPECIFIED_DURATION" ));
		
		_tablePanel         = new ListenerNameTablePanel(ListenerArb.getString("CACHE_PROCECURE_DESCRIP"), null); 
		
		
		JPanel cachePanel = new JPanel( new GridBagLayout());
		// The group makes the two radio buttons mutually exclusive, so once either is selected
		// exactly one cache type is chosen.
		ButtonGroup group = new ButtonGroup();

		group.add(_mostRecentRadioBtn);
		group.add(_expirationRadioBtn);

		int row = 0;
		cachePanel.add(_mostRecentRadioBtn, new GridBagConstraints(0,row, 1,1,0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,8,0,6),0,0)); 
		cachePanel.add(maxEntriesLabel    , new GridBagConstraints(1,row, 1,1,0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,6),0,0)); 
		cachePanel.add(_maxEntries        , new GridBagConstraints(2,row, 1,1,0,0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,8),0,0)); 		
		row++;
		cachePanel.add(_expirationRadioBtn, new GridBagConstraints(0,row, 1,1,0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,8,0,6),0,0)); 		
		cachePanel.add(expirationLabel    , new GridBagConstraints(1,row, 1,1,0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,6),0,0)); 
		cachePanel.add(_expiration        , new GridBagConstraints(2,row, 1,1,0,0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,8),0,0)); 		
		cachePanel.add(_duration,           new GridBagConstraints(3,row, 1,1,0,0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,8),0,0)); 		
	        
        row = 0;
        // The name table takes all the spare space (weights 1,1 with BOTH fill), while the cache
        // options below keep their preferred size.
        add(_tablePanel, new GridBagConstraints(0,row,1,1,1,1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,       new Insets(3,8,0,8),0,0)); 
        row++;
        add(cachePanel,  new GridBagConstraints(0,row,1,1,0,0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8,8,8,8),0,0)); 
       
        setLastRow(row);
	}
	
	/**
	 * Registered on both radio buttons, so any change of cache type re-evaluates which inputs are
	 * enabled.
	 */
	public void itemStateChanged(ItemEvent evt) 
	{
		enableDisableOptions();
	}// itemStateChanged


	
	
	private void enableDisableOptions() 
	{
		_maxEntries.setEnabled( _mostRecentRadioBtn.isSelected()); // enabled only if most recently used is selected
		_expiration.setEnabled( _expirationRadioBtn.isSelected()); // enabled only if expiration selected
        _duration.setEnabled( _expirationRadioBtn.isSelected()); // enabled only if expiration selected
	}// enableDisableOptions


	private void updateRadioButtonBGColor()
	{
		// Highlights the button that matches the parent's cache type, whichever one is selected;
		// for example, a parent using LRU paints the most-recent button and restores the other.
		if (_globalMostRecent) 
		{
			_mostRecentRadioBtn.setBackground(_globalBGColor);
			_expirationRadioBtn.setBackground(_origRadioBGColor);
		}
		else 
		{
			_mostRecentRadioBtn.setBackground(_origRadioBGColor);
			_expirationRadioBtn.setBackground(_globalBGColor);
		}
	}// updateRadioButtonBGColor
	
	private void updateExpirationDurationBGColor()
	{
		// The number and the unit must both match: a parent of 7 days against 7 hours (index 0
		// versus 1) restores the original colours.
		if (    _expiration.getIntValue()       == _globalExpiration
			 && _duration.getSelectedIndex()   == _globalDuration     )
		{
			_expiration.setBackground(_globalBGColor);
			_duration.setBackground(_globalBGColor);
			_isGlobalShowing = true;
		}
		else if (_isGlobalShowing)
		{
			_expiration.setBackground(_origExpirationBGColor);
			_duration.setBackground(_origDurationBGColor);
			_isGlobalShowing = false;
		}
	}// updateExpirationDurationBGColor
	
	// +++++++++++++++++++++++++++++++++++++++++
	// Implementation of interface IListenerSettings

	public void assignSettings(ListenerModel parentModel, ListenerModel model)
	{
        initSettings( parentModel, model, "CacheFiles"); // NLS-STR //$NON-NSL-1$
		// Loads the panel's own model into the widgets; when a parent model exists, this also runs
		// highlightGlobalValues.
		assignSettings(_model);
		if (model != null)
		{
			// save orig values
			_origExpirationBGColor = new Color(_expiration.getBackground().getRGB());
			_origDurationBGColor   = new Color(_duration.getBackground().getRGB());
			
			_origRadioBGColor = new Color(_mostRecentRadioBtn.getBackground().getRGB());
			_globalBGColor = ListenerUIUtils.getHighlightBackgroundColor();
	
	        // Only the most-recent button gets this listener: the buttons share a ButtonGroup, so
	        // selecting either one changes this button's state and fires the event.
	        _mostRecentRadioBtn.addItemListener(new ItemListener()
				 {
					public void itemStateChanged(ItemEvent e)
					{
						try { updateRadioButtonBGColor(); }
						catch (Exception ee) {}
					}
				 }	);
	        // Editing the expiration count, or changing the unit below, re-checks whether the pair
	        // still equals the parent's values.
	        _expiration.addChangeListener(new ChangeListener() 
	        							 {
											public void stateChanged(ChangeEvent e)
											{
												updateExpirationDurationBGColor();
											}
	        								}
	        							 );
	        _duration.addItemListener(new ItemListener() 
								  		 {	
								  			public void itemStateChanged(ItemEvent e)
								  			{
								  				try { updateExpirationDurationBGColor(); }
								  				catch (Exception ee) {}
								  			}// itemStateChanged
									  	 }	
									 );
		}
        // Registered after the values are loaded, so the selections made during assignSettings do
        // not fire it; enableDisableOptions is then called directly to set the initial enabled
        // state.
        _mostRecentRadioBtn.addItemListener(this);
        _expirationRadioBtn.addItemListener(this);
		enableDisableOptions();
	}// assignSettings
	

	/**
	 * Copies a model's cache settings into the widgets and does nothing when the model or its
	 * cache settings are null. It is used for the panel's own model and, from resetSettings, for
	 * the parent model.
	 */
	public void assignSettings(ListenerModel settings)
	{
		if (settings != null && settings.getCacheSettings() != null)
		{
			ListenerCacheSettings model = settings.getCacheSettings();
			_tablePanel.setNames(model.getCacheProcedures());
			_maxEntries.setIntValue(model.getMaxCacheEntries());
			_expiration.setIntValue(model.getExpiration());
			// The duration's ordinal doubles as the combo index, which relies on the item order
			// built in init.
			_duration.setSelectedIndex(model.getDuration().ordinal());
			// Any cache type other than LRU selects the expiration button.
			if (model.getCacheType() == ListenerCacheSettings.CACHE_TYPE.LRU)
				_mostRecentRadioBtn.setSelected(true);
			else _expirationRadioBtn.setSelected(true);
			
			if (_parentModel != null)
				highlightGlobalValues(_parentModel);
		}
	}// assignSettings
	
	public ListenerModel getSettings() 
	{
		// Returns the model unchanged, possibly null, when it has no cache settings to write into.
		if (_model  == null || _model.getCacheSettings() == null) return _model; 
		// Stops a cell edit in progress so the value being typed is committed before the names are
		// read.
		if (_tablePanel.getTable() != null && _tablePanel.getTable().getCellEditor() != null)
			_tablePanel.getTable().getCellEditor().stopCellEditing();
		ListenerCacheSettings model = _model.getCacheSettings();
		model.setCacheProcedures((ArrayList)_tablePanel.getNames());
		model.setMaxCacheEntries(_maxEntries.getIntValue());
		model.setExpiration(_expiration.getIntValue());
		model.setDuration(ListenerCacheSettings.DURATION.values()[_duration.getSelectedIndex()]);
		model.setCacheType(_mostRecentRadioBtn.isSelected()?ListenerCacheSettings.CACHE_TYPE.LRU:ListenerCacheSettings.CACHE_TYPE.EXPIRATION);
		// Caching is switched on exactly when at least one procedure is listed; an empty or null
		// list turns it off.
		if (model.getCacheProcedures() != null && !model.getCacheProcedures().isEmpty())
			model.setCaching(true);
		else
			model.setCaching(false);
		return _model;
	}// getSettings
	
	/**
	 * Checks against global values and highlight the changes
	 */
	public void highlightGlobalValues(ListenerModel global) 
	{
		// The parent model and its cache settings must be non-null here.
		ListenerCacheSettings model = global.getCacheSettings();
		
		// Unlike getSettings, this stops editing only when the table is actually editing.
		if (_tablePanel.getTable() != null && _tablePanel.getTable().getCellEditor() != null && _tablePanel.getTable().isEditing())
			_tablePanel.getTable().getCellEditor().stopCellEditing();
		
		_tablePanel.setParentNames(model.getCacheProcedures());
		
		
		updateNumericSpinBoxHandler( _maxEntries, model.getMaxCacheEntries() );
		// The parent values are stored before the two colour updates below, because both of them
		// read these values.
		_globalExpiration = model.getExpiration();
		_globalDuration   = model.getDuration().ordinal();
		_globalMostRecent = model.getCacheType() == ListenerCacheSettings.CACHE_TYPE.LRU;
		updateRadioButtonBGColor();
		updateExpirationDurationBGColor();
	}// highlightGlobalValues
	
	public boolean resetSettings() 
	{
		// Without a parent model there is nothing to reset to, so false is returned and the panel
		// is left untouched.
		if (_parentModel != null)
		{
			// The rows are cleared first and then the parent's values are loaded, which also
			// re-runs the highlighting against the same parent.
			_tablePanel.removeAllRows();
			assignSettings(_parentModel);
			return true;
		}
		return false;
	}// resetSettings

	/* (non-Javadoc)
	 * @see oracle.dbtools.listener.ui.ListenerSettings#isGlobalSettingsChange()
	 */
	@Override
	public boolean isGlobalSettingsChange()
	{
		// Only a panel without a parent model compares its widgets with its own model; with a
		// parent, this always returns false.
		if (_parentModel == null) {
			ListenerCacheSettings model = _model.getCacheSettings();
			// The procedure lists are compared as the strings that
			// ListenerUIUtils.getCommaDelimited builds from them.
			String init = ListenerUIUtils.getCommaDelimited(model.getCacheProcedures());
			if(!ListenerUIUtils.getCommaDelimited(_tablePanel.getNames()).equals(init)){
				return true;
			}
			// Any difference in max entries, expiration, unit index or cache type counts as a
			// change.
			ListenerCacheSettings.CACHE_TYPE tableCacheType = _mostRecentRadioBtn.isSelected()?ListenerCacheSettings.CACHE_TYPE.LRU:ListenerCacheSettings.CACHE_TYPE.EXPIRATION;
			if(_maxEntries.getIntValue() != model.getMaxCacheEntries()||
			   _expiration.getIntValue() != model.getExpiration()||
			   _duration.getSelectedIndex() != model.getDuration().ordinal() ||
			   tableCacheType != model.getCacheType())
			{
				return true;
			}
		}
		return false;
	}// isGlobalSettingsChange
	
}// ListenerCacheFilesPanel
