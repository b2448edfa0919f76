/*
 * Shows and edits the REST and listener connection credentials held in a model's connection
 * settings. assignSettings copies the settings into the fields, and getSettings writes the fields
 * back into that same settings object. The checkbox controls whether both password fields can be
 * edited, and the two user name fields stay read-only once assigned. resetSettings changes nothing
 * and reports false.
 */
package oracle.dbtools.listener.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.ide.util.ResourceUtils;

/**
 * Panel for the REST and listener connection credentials.
 */
public class ListenerRestConnectionPanel extends ListenerSettings {
	
	private JTextField _restUsername;
	private JPasswordField _restPassword;
	
	private JTextField _listenerUsername;
	private JPasswordField _listenerPassword;
	
	/**
	 * Its selection decides whether the password fields can be edited, and getSettings saves it as
	 * the REST-enabled flag.
	 */
	private JCheckBox _enableRest;

	/**
	 * Constructor that creates and lays out the components
	 */
	public ListenerRestConnectionPanel() {  
		init();
	}
	
	private void init() {
		
		// Set the layout
		setLayout(new GridBagLayout());
		
		// Initialize components 
		
		_restUsername = new JTextField();
		_restPassword = new JPasswordField();
		
		_listenerUsername = new JTextField();
		_listenerPassword = new JPasswordField();
		
		_enableRest = new JCheckBox();
		
		JLabel rLabel = new JLabel();
		JLabel pLabel = new JLabel();
		
		JLabel lLabel = new JLabel();
		JLabel lPLabel = new JLabel();
		
		ResourceUtils.resButton(_enableRest, ListenerArb.getString("ENABLE_REST_SERVICES"));
		ResourceUtils.resLabel(rLabel, _restUsername, ListenerArb.getString("USERNAME"));
		ResourceUtils.resLabel(pLabel, _restPassword, ListenerArb.getString("PASSWORD"));
		ResourceUtils.resLabel(lLabel, _listenerUsername, ListenerArb.getString("USERNAME"));
		ResourceUtils.resLabel(lPLabel, _listenerPassword, ListenerArb.getString("PASSWORD"));
		
		int row = 0;
		add(_enableRest, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,8,6), 0, 0));

		JPanel panel = new JPanel(new GridBagLayout());
		int col = 0;
		int rRow = 0;
		// col++ puts the label in column 0 and the field in column 1. rRow then gives rows 0 to 3:
		// REST user name, REST password, listener user name and listener password.
		panel.add(rLabel, new GridBagConstraints(col++, rRow, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8,0,0,6), 0, 0));
		panel.add(_restUsername, new GridBagConstraints(col++, rRow++, 1, 1, .5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,8), 0, 0));
		panel.add(pLabel, new GridBagConstraints(0, rRow, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8,0,0,6), 0, 0));
		panel.add(_restPassword, new GridBagConstraints(1, rRow++, 1, 1, .5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,8), 0, 0));
		
		// The larger top inset of 20 visually separates the listener credentials from the REST
		// credentials above them.
		panel.add(lLabel, new GridBagConstraints(0, rRow, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(20,0,0,6), 0, 0));
		panel.add(_listenerUsername, new GridBagConstraints(1, rRow++, 1, 1, .5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(20,0,0,8), 0, 0));
		
		panel.add(lPLabel, new GridBagConstraints(0, rRow, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8,0,0,6), 0, 0));
		panel.add(_listenerPassword, new GridBagConstraints(1, rRow++, 1, 1, .5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,0,0,8), 0, 0));
		
		add(_enableRest, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8,8,0,6), 0, 0));
		add(panel, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10,8,0,6), 0, 0));
		// The glue takes the extra weight of 1, so spare space collects below the credential
		// fields instead of spreading them apart.
		add(Box.createGlue(), new GridBagConstraints(0, row++, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));				
		
		// Add listeners
		_enableRest.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// An exception thrown while toggling the fields is caught and ignored, so the
				// checkbox change itself still completes.
				try {
					enableDisablePasswords();
				} catch (Exception ex) {
					
				}
			}
		
		});
	}
	
	/**
	 * Enable the password fields when REST is selected. 
	 */
	private void enableDisablePasswords() { 
		   // Only the passwords follow the checkbox; the user name fields are never enabled here.
		   _restPassword.setEnabled(_enableRest.isSelected());
		   _listenerPassword.setEnabled(_enableRest.isSelected());
	}

	@Override
	public void assignSettings(ListenerModel parentModel, ListenerModel model) { 
		
		// When model is null the parent model is used, so a later getSettings writes the edited
		// values into the parent's settings object.
		_model = (model == null) ? parentModel : model;
		
		if (_model != null && _model.getConnectionSettings() != null) {

			ListenerConnectionSettings settings = _model.getConnectionSettings();
			
			// setSelected fires the item listener only when the selection actually changes, so
			// enableDisablePasswords is also called directly below to set the field states in
			// every case.
			_enableRest.setSelected(settings.isRESTEnabled());

			_restUsername.setText(settings.getRestUserName());
			_restPassword.setText(settings.getRestPassword());
			
			_listenerUsername.setText(settings.getListenerUsername());
			_listenerPassword.setText(settings.getListenerPassword());
			
			// We don't allow the user name of the Rest and listener user to be changed
			_restUsername.setEnabled(false);
			_listenerUsername.setEnabled(false);
			
			enableDisablePasswords();
		}

	}

	@Override
	public ListenerModel getSettings() {
		
		// With no model or no connection settings, nothing is written and _model is returned as
		// is, which may be null.
		if (_model != null && _model.getConnectionSettings() != null) { 
		
			ListenerConnectionSettings connSettings = _model.getConnectionSettings();
			
			connSettings.setRestUserName(_restUsername.getText());
			// getPassword returns a char array, so String.valueOf turns it into the String the
			// settings expect.
			connSettings.setRestPassword(String.valueOf(_restPassword.getPassword()));
			
			connSettings.setListenerUsername(_listenerUsername.getText());
			connSettings.setListenerPassword(String.valueOf(_listenerPassword.getPassword()));
			
			connSettings.setRESTEnabled(_enableRest.isSelected());
		}
		
		return _model;
	}
	
	@Override
	public boolean resetSettings() {
		// Nothing in the fields is restored; false tells the caller that no reset took place.
		return false;
	}
}
