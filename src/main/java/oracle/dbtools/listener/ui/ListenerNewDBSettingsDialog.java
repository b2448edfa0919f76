/*
 * Builds a dialog for a new database settings entry: a name field above a ListenerConnectionPanel.
 * The constructor first makes a working model holding a clone of the parent's connection settings,
 * then builds the UI, which hands both the parent and working models to the connection panel. On
 * the dialog's action event the name must be non-blank and pass ListenerUIUtils.isDuplicateName.
 * If it does, getSettings replaces the working model with the connection panel's settings plus the
 * typed name, and the dialog is disposed. getModel returns that result, or the working copy if the
 * dialog was never confirmed.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Dialog to add new db settings.  This will contain the name for the settings and the 
 * connection configurations.
 * 
 */
public class ListenerNewDBSettingsDialog extends JPanel implements ActionListener 
{

	private JEWTDialog _dialog;
	private JPanel _panel;
	private JTextField _name;
	private ListenerConnectionPanel _connPanel;
	private String _errMsg;
	private ListenerModel _model;
	private ListenerModel _parentModel;

	public ListenerNewDBSettingsDialog(ListenerModel parentModel) 
	{
		super();
		_parentModel = parentModel;
		// Must run before init, because getDBSettingPanel passes _model to the connection panel
		// and would otherwise pass null.
		copyParentConnectionInfo();
		init();
	}

	private void init() 
	{
		_panel = getDBSettingPanel();
		HelpSystem.getHelpSystem().registerTopic(_panel, "f1_listenernewdbsettings_html");
		_dialog = OnePageWizardDialogFactory.createJEWTDialog(_panel, null, ListenerArb.getString("CREATE_DB_SETTING"), 14);
		_dialog.addActionListener(this);
		_dialog.setMinimumSize(_panel.getPreferredSize());
		Dimension d = _dialog.getPreferredSize();

		// Pads the preferred size by 40 pixels in height and 100 in width before centring on the
		// IDE main window.
		int h = (int) d.getHeight() + 40;
		int w = (int) d.getWidth() + 100;

		_dialog.setSize(w, h);
		_dialog.setPreferredSize(w, h);

		IdeUtil.centerWindow(Ide.getMainWindow(), _dialog);
	}

	/**
	 * Get the panel required for the new db settings dialog.
	 * 
	 * @return JPanel The main panel for the dialog.
	 */
	private JPanel getDBSettingPanel() 
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		_connPanel = new ListenerConnectionPanel();
		_connPanel.assignSettings(_parentModel, _model);
		_name = new JTextField();

		JLabel description = new JLabel();
		JLabel connTitle = new JLabel(ListenerArb.getString("CONNECTION_TITLE"));
		Font titleFont = connTitle.getFont();
		// Keeps the title's existing style, adds bold, and makes it two points larger than the
		// default label font.
		connTitle.setFont(titleFont.deriveFont(Font.BOLD | titleFont.getStyle(), titleFont.getSize() + 2));

		ResourceUtils.resLabel(description, _name, ListenerArb.getString("DB_SETTING_NAME"));

		int y = 0;

		JPanel namePanel = new JPanel();
		namePanel.setLayout(new GridBagLayout());
		namePanel.add(description, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 6), 0, 0));
		namePanel.add(_name, new GridBagConstraints(1, y, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

		y = 0;

		panel.add(namePanel, new GridBagConstraints(0, y, 2, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
		panel.add(connTitle, new GridBagConstraints(0, ++y, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));
		panel.add(_connPanel, new GridBagConstraints(0, ++y, 2, 2, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
		panel.add(Box.createGlue(), new GridBagConstraints(0, ++y, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}

	/**
	 * Initialize the temporary model with the parent connection info.
	 */
	private void copyParentConnectionInfo() 
	{
		_model = new ListenerModel();

		try 
		{
			// The working model gets the clone, not the parent's own settings object. If cloning
			// throws, the model keeps whatever settings a new ListenerModel has, and a warning is
			// logged with the first stack frame as its message.
			_model.setConnectionSettings(_parentModel.getConnectionSettings().clone());
		} 
		catch (CloneNotSupportedException e) 
		{
			e.printStackTrace();
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	/**
	 * 
	 * @return true if the input entries are valid, false otherwise.
	 */
	private boolean validInfo() 
	{
		boolean valid = true;
		String name = _name.getText();

		// An empty or whitespace-only name fails with the name-required message before any
		// duplicate check is made.
		if (name != null && !name.isEmpty() && name.trim().length() != 0) 
		{
			// The name is passed to the duplicate check untrimmed, exactly as typed.
			if (ListenerUIUtils.isDuplicateName(name)) 
			{
				// name entered already exists
				_errMsg = ListenerArb.getString("DB_ERR_NAME_EXIST");
				return false;
			}
		} 
		else 
		{
			_errMsg = ListenerArb.getString("DB_ERR_NAME_REQUIRED");
			return false;
		}

		return valid;
	}

	private void showError() 
	{
		MessageDialog.error(_dialog, _errMsg, ListenerArb.getString("ADMIN_ERROR_TITLE"), null);
	}

	private ListenerModel getSettings() 
	{
		// Replaces the working model with what the connection panel returns. The name is set from
		// the raw field text, untrimmed.
		_model = _connPanel.getSettings();
		_model.setName(_name.getText());
		return _model;
	}

	public ListenerModel getModel() 
	{
		return _model;
	}

	public boolean runDialog() 
	{
		return (_dialog.runDialog());
	}

	@Override
	public void actionPerformed(ActionEvent evt) 
	{
		// An invalid name leaves the dialog open after the error message, so the user can correct
		// it.
		if (validInfo()) 
		{
			getSettings();
			_dialog.dispose();
		} 
		else 
		{
			showError();
		}
	}
}
