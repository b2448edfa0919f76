/*
 * Wraps a one-page IDE dialog around a ListenerNamePanel to collect a name and description. When
 * the dialog fires its action event, a name with no non-whitespace character shows an error and
 * leaves the dialog open. Otherwise the trimmed name and description are stored and the dialog is
 * disposed. After runDialog, callers use assignValues(model) to copy the stored values into a
 * model; before a successful action both values are null.
 */
package oracle.dbtools.listener.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Dialog to capture new admin entry.
 */
public class ListenerNewAdminDialog implements ActionListener 
{

	private JEWTDialog _adminDialog;
	private ListenerNamePanel _panel;
	private String _name;
	private String _descrip;
	private String _title;
	private String _errMsg;

	public ListenerNewAdminDialog(String aTitle) 
	{
		super();
		_title = aTitle;
		init();
	}

	private void init() 
	{
		_panel = new ListenerNamePanel();
	    HelpSystem.getHelpSystem().registerTopic(_panel, "f1_listenernewadmin_html");		
		_adminDialog = OnePageWizardDialogFactory.createJEWTDialog(_panel, null, _title, 14);
		_adminDialog.addActionListener(this);
		_adminDialog.setMinimumSize(_panel.getPreferredSize());
		Dimension d = _adminDialog.getPreferredSize();
		int h = (int) d.getHeight();
		// Keeps the preferred height and widens the dialog by 100 pixels; the minimum size is the
		// panel's preferred size.
		int w = (int) d.getWidth() + 100;
		_adminDialog.setSize(w, h);
		_adminDialog.setPreferredSize(w, h);

		IdeUtil.centerWindow(Ide.getMainWindow(), _adminDialog);
	}

	private boolean validInfo() 
	{
		boolean valid = true;

		// check for name entry
		if (_panel.getName() != null && !_panel.getName().isEmpty() && _panel.getName().trim().length() != 0) {
		} else {
			_errMsg = ListenerArb.getString("ADMIN_ERR_NAME_REQUIRED");
			return false;
		}

		return valid;
	}

	private void assignValues() 
	{
		_name = _panel.getName().trim();
		_descrip = _panel.getDescription().trim();
	}

	public void assignValues(ListenerModel model) 
	{
		// Copies the values captured when the dialog was confirmed, not the panel's current
		// contents.
		model.setName(_name);
		model.setDescription(_descrip);
	}

	public boolean runDialog() 
	{
		return (_adminDialog.runDialog());
	}

	private void showError() 
	{
		MessageDialog.error(_adminDialog, _errMsg, ListenerArb.getString("ADMIN_ERROR_TITLE"), null);
	}

	@Override
	public void actionPerformed(ActionEvent evt) 
	{
		// Only a valid entry closes the dialog; otherwise the error is shown and the user can
		// correct the name.
		if (validInfo())
		{
			assignValues();
			_adminDialog.dispose();
		}
		else
		{
			showError();
		}
	}
}
