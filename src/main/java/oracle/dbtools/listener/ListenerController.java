/*
 * Acts as the single IDE controller for the listener administration tool. It builds the toolbar
 * and context-menu actions, and `handleEvent` routes each command id to a workflow method:
 * connect, open, save, new, retrieve, upload, test, add or remove database settings, launch the
 * URL, or refresh reports. Those workflows share `_model` and three flags, and `toggleActions`
 * turns the flags into the enabled state of the actions. `_connName` is created only in
 * `installToolbar`, so connect and disconnect rely on that having run. The inner tree listener
 * records the right-clicked node, which `removeDBSettingsDialog` later reads.
 */
package oracle.dbtools.listener;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.ui.ListenerNewAdminDialog;
import oracle.dbtools.listener.ui.ListenerNewDBSettingsDialog;
import oracle.dbtools.listener.ui.ListenerNodeInfo;
import oracle.dbtools.listener.ui.ListenerPanel;
import oracle.dbtools.listener.ui.ListenerValidateDialog;
import oracle.dbtools.listener.utils.ListenerConnection;
import oracle.dbtools.listener.utils.ListenerValidator;
import oracle.dbtools.listener.xml.ListenerExportAdmin;
import oracle.dbtools.listener.xml.ListenerImportAdmin;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

public class ListenerController implements Controller, ActionListener {
	/**
	 * Both the open and save choosers use this filter; the mask and display name come from the
	 * resource bundle, and case sensitivity follows the local file system.
	 */
	public static final WildcardURLFilter ZIP_FILTER = new WildcardURLFilter(ListenerArb.getString("ZIP_FILTER_MASK"),
			URLFileSystem.isLocalFileSystemCaseSensitive(), ListenerArb.getString("ZIP_FILTER_NAME"));

	public static final String UPLOAD_FILENAME = "confs.zip";

	// Ide menu actions
	public static int CONNECT_ACTION = Ide.findOrCreateCmdID("listener_connect");
	public static int DISCONNECT_ACTION = Ide.findOrCreateCmdID("listener_disconnect");
	public static int OPEN_FILE_ACTION = Ide.findOrCreateCmdID("listener_fileopen");
	public static int SAVE_FILE_ACTION = Ide.findOrCreateCmdID("listener_filesave");
	public static int NEW_ADMIN_ACTION = Ide.findOrCreateCmdID("listener_newadmin");
	public static int RETRIEVE_SETTINGS_ACTION = Ide.findOrCreateCmdID("listener_retrieve");
	public static int UPLOAD_SETTINGS_ACTION = Ide.findOrCreateCmdID("listener_upload");
	public static int TEST_SETTINGS_ACTION = Ide.findOrCreateCmdID("listener_test");
	public static int NEW_DB_SETTINGS_ACTION = Ide.findOrCreateCmdID("listener_newdbsettings");
	public static int DEL_DB_SETTINGS_ACTION = Ide.findOrCreateCmdID("listener_deldbsettings");
	/**
	 * The label of this action is rewritten by `toggleActions` to show the connection URI while it
	 * is enabled.
	 */
	public static int LAUNCH_URL_ACTION = Ide.findOrCreateCmdID("listener_launchurl");
	public static int REPORT_REFRESH_ACTION = Ide.findOrCreateCmdID("listener_rptrefresh");

	// singleton
	private static ListenerController _instance = null;

	// Ide actions
	private IdeAction _connectAction;
	private IdeAction _disconnectAction;
	/**
	 * `createActions` does not assign these two, so the context menu checks each for null and
	 * leaves its item out when it is null.
	 */
	private IdeAction _newConnectAction;
	private IdeAction _editConnectionAction;
	private IdeAction _openAction;
	private IdeAction _saveAction;
	private IdeAction _newAdminAction;
	private IdeAction _retrieveAction;
	private IdeAction _uploadAction;
	private IdeAction _testAction;
	private IdeAction _newDBSettingsAction;
	private IdeAction _delDBSettingsAction;
	private IdeAction _launchURLAction;
	private IdeAction _rptRefreshAction;

	/**
	 * True once a model is shown in the panel; it enables save and test, and makes open, new,
	 * connect and retrieve ask before replacing the model.
	 */
	private boolean _isLoaded = false;

	/**
	 * Holds the result of the last `connectToListener` call and is reset to false on disconnect.
	 */
	private boolean _isConnected = false;

	/**
	 * True when the model came from a file or from the listener and false for a new
	 * administration; it is passed through to `exportAdministration`.
	 */
	private boolean _isPreserveSettings = false;

	/**
	 * The current model, replaced whenever a workflow reloads it or reads the panel's values back.
	 */
	private ListenerModel _model = null;

	/**
	 * Set by a right-click in the tree; `removeDBSettingsDialog` uses it to decide which settings
	 * to delete.
	 */
	private ListenerNodeInfo _lastSelectedNode;

	/**
	 * Shared by open and save, so each chooser starts at the last file picked; on first use it
	 * defaults from the configured import or export directory.
	 */
	private File _lastUrl;

	/**
	 * The status label in the toolbar that shows the connection name or the not-connected text.
	 */
	private JLabel _connName;

	/**
	 * Private so that `getInstance` is the only way to build it; all actions are registered with
	 * this controller at construction.
	 */
	private ListenerController() {
		createActions();
	}

	/**
	 * Creates the instance lazily; `synchronized` keeps concurrent first calls from building two
	 * controllers.
	 */
	public static synchronized ListenerController getInstance() {
		if (_instance == null) {
			_instance = new ListenerController();
		}
		return _instance;
	}

	/**
	 * The last argument to `getAction` is the initial enabled state. Connect, open, new admin and
	 * the add and delete database settings actions start enabled. The others depend on connection
	 * or load state and are switched on later by `toggleActions`.
	 */
	private void createActions() {
		_connectAction = getAction(CONNECT_ACTION, ListenerArb.getString("CONNECT_MENU_ITEM"),
				OracleIcons.getIcon("apps_conn.png"), true);
		_disconnectAction = getAction(DISCONNECT_ACTION, ListenerArb.getString("DISCONNECT_MENU_ITEM"),
				OracleIcons.getIcon("apps_conn.png"), false);

		_openAction = getAction(OPEN_FILE_ACTION, ListenerArb.getString("OPEN_FILE_LABEL"),
				OracleIcons.getIcon("open.png"), true);
		_saveAction = getAction(SAVE_FILE_ACTION, ListenerArb.getString("SAVE_FILE_LABEL"),
				OracleIcons.getIcon("filesave.png"), false);

		_newAdminAction = getAction(NEW_ADMIN_ACTION, ListenerArb.getString("NEW_ADMIN_LABEL"),
				OracleIcons.getIcon("new.png"), true);
		_retrieveAction = getAction(RETRIEVE_SETTINGS_ACTION, ListenerArb.getString("RETRIEVE_SETTINGS_LABEL"),
				RaptorImage.getIcon("filedownload.png"), false);
		_uploadAction = getAction(UPLOAD_SETTINGS_ACTION, ListenerArb.getString("UPLOAD_SETTINGS_LABEL"),
				OracleIcons.getIcon("file_upload.png"), false);
		_testAction = getAction(TEST_SETTINGS_ACTION, ListenerArb.getString("TEST_SETTINGS_LABEL"),
				RaptorImage.getIcon("test_report.png"), false);
		_newDBSettingsAction = getAction(NEW_DB_SETTINGS_ACTION, ListenerArb.getString("NEW_DB_SETTINGS_MENU_ITEM"),
				OracleIcons.getIcon("new.png"), true);
		_delDBSettingsAction = getAction(DEL_DB_SETTINGS_ACTION, ListenerArb.getString("DEL_DB_SETTINGS_MENU_ITEM"),
				OracleIcons.getIcon("delete.png"), true);
		_launchURLAction = getAction(LAUNCH_URL_ACTION, ListenerArb.getString("LAUNCH_URL_LABEL"),
				RaptorImage.getIcon("externalurl.png"), false);
		_rptRefreshAction = getAction(REPORT_REFRESH_ACTION, ListenerArb.getString("REFRESH_REPORT_MENU_ITEM"),
				OracleIcons.getIcon("refresh.png"), false);
	}

	/**
	 * Adding this controller to the action is what routes its invocations to `handleEvent` below.
	 */
	private IdeAction getAction(int commandId, String name, Icon icon, boolean enabled) {
		IdeAction action = IdeAction.get(commandId, null, name, null, null, icon, null, enabled);
		action.addController(this);
		return action;
	}

	/**
	 * Uses `EXPORTDIR` with a separator appended, or `user.home` when the setting is null or
	 * empty. For example, "/tmp/exp" becomes "/tmp/exp/".
	 */
	private String getDirectory() {
		String directory = DBConfig.getInstance().getString("EXPORTDIR");
		if ((directory == null) || (directory.isEmpty())) {
			directory = System.getProperty("user.home");
		} else {
			directory = directory + File.separator;
		}
		return directory;
	}

	/**
	 * Each button takes the action's Name value as its component name.
	 */
	public void installToolbar(Toolbar toolbar) {

		// New Action
		JComponent buttonComponent = toolbar.add(_newAdminAction);
		buttonComponent.setName(_newAdminAction.getValue("Name").toString());
		// Storing the component under "BUTTON" lets code that holds the action reach its toolbar
		// button.
		_newAdminAction.putValue("BUTTON", buttonComponent);
		toolbar.addSeparator();

		// Open File and Save Administration Actions
		buttonComponent = toolbar.add(_openAction);
		buttonComponent.setName(_openAction.getValue("Name").toString());
		_openAction.putValue("BUTTON", buttonComponent);
		buttonComponent = toolbar.add(_saveAction);
		buttonComponent.setName(_saveAction.getValue("Name").toString());
		_saveAction.putValue("BUTTON", buttonComponent);
		toolbar.addSeparator();

		// Retrieve and Upload Administration Action
		buttonComponent = toolbar.add(_retrieveAction);
		buttonComponent.setName(_retrieveAction.getValue("Name").toString());
		_retrieveAction.putValue("BUTTON", buttonComponent);
		buttonComponent = toolbar.add(_uploadAction);
		buttonComponent.setName(_uploadAction.getValue("Name").toString());
		_uploadAction.putValue("BUTTON", buttonComponent);
		toolbar.addSeparator();

		// Test Action
		buttonComponent = toolbar.add(_testAction);
		buttonComponent.setName(_testAction.getValue("Name").toString());
		_testAction.putValue("BUTTON", buttonComponent);
		toolbar.addSeparator();

		// Launch URL Action
		buttonComponent = toolbar.add(_launchURLAction);
		buttonComponent.setName(_launchURLAction.getValue("Name").toString());
		_launchURLAction.putValue("BUTTON", buttonComponent);
		toolbar.addSeparator();

		// Status Label
		JLabel label;
		JPanel statusPanel;
		int yPos = 0;

		// Column 0 holds glue with weightx 1.0, which takes all the spare width and pushes the
		// caption and connection name to the right end of the panel.
		statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setOpaque(false);
		int xPos = 0;

		label = new JLabel();
		label.setOpaque(false);

		_connName = new JLabel();
		_connName.setOpaque(false);
		_connName.setText(ListenerArb.getString("NOT_CONNECTED"));
		ResourceUtils.resLabel(label, _connName, ListenerArb.getString("CONNECTION_LABEL"));
		statusPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(xPos, yPos, 1, 1, 1.0D, 1.0D, GridBagConstraints.LAST_LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		xPos++;
		statusPanel.add(label,
				new GridBagConstraints(xPos, yPos, 1, 1, 0.0D, 0.0D, GridBagConstraints.LAST_LINE_START, GridBagConstraints.NONE, new Insets(0, 6, 0, 8), 0, 0));

		xPos++;
		statusPanel.add(_connName,
				new GridBagConstraints(xPos, yPos, 1, 1, 0.0D, 0.0D, GridBagConstraints.LAST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 16), 0, 0));

		toolbar.add(statusPanel);
	}

	/**
	 * Derives every state-dependent action from the two flags. For example, when connected but not
	 * loaded: connect is off; disconnect and retrieve are on; save, test, upload and refresh are
	 * off. Launch URL also needs `Desktop` support.
	 */
	public void toggleActions() {
		_connectAction.setEnabled(!_isConnected);
		_disconnectAction.setEnabled(_isConnected);

		_retrieveAction.setEnabled(_isConnected);
		_saveAction.setEnabled(_isLoaded);
		_testAction.setEnabled(_isLoaded);
		_uploadAction.setEnabled((_isConnected) && (_isLoaded));

		_launchURLAction.setEnabled(_isConnected && Desktop.isDesktopSupported());
		_rptRefreshAction.setEnabled((_isConnected) && (_isLoaded));

		// When launch is possible, the menu text names the target URI; otherwise it falls back to
		// the plain label.
		if (_launchURLAction.isEnabled()) {
			_launchURLAction.setName(ListenerArb.format("LAUNCH_URL_PATH",
					ListenerConnection.getInstance().getURI().toString()));
		} else {
			_launchURLAction.setName(ListenerArb.getString("LAUNCH_URL_LABEL"));
		}
	}

	/**
	 * Each call adds a new listener, and each listener builds its own context menu.
	 */
	public void attachTreeToMouseListener(JTree tree) {
		tree.addMouseListener(new CustomTreeMouseListener());
	}

	/**
	 * Records the connection result, updates the status label and, on success, loads the
	 * listener's settings. It confirms first only when a loaded model would be overwritten.
	 */
	public void listenerConnect() {
		_isConnected = ListenerConnection.getInstance().connectToListener();

		if (_isConnected) {
			_connName.setText(ListenerConnection.getInstance().getConnectionName());

			// Starts as true so that a first connect with nothing loaded retrieves settings
			// without asking.
			boolean confirmed = true;
			if ((_model != null) && (_isLoaded)) {
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append(ListenerArb.getString("ADMIN_SETTINGS_CONNECT_RETRIEVE"))
						.append(System.getProperty("line.separator"))
						.append(ListenerArb.getString("ADMIN_SETTINGS_CONTINUE"));
				confirmed = MessageDialog.confirm(null, sBuffer, ListenerArb.getString("ADMIN_SETTINGS_TITLE"), null);
			}
			if (confirmed) {
				retrieveSettings();
			}
		}

		// Runs whether or not the connection succeeded, so the actions always reflect the new
		// `_isConnected`.
		toggleActions();

		// The error dialog appears only when the connect failed and a connection name is set; the
		// message combines that name with the connection's error text.
		if ((!_isConnected) && (ListenerConnection.getInstance().getConnectionName() != null)) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(ListenerArb.format("CONNECT_ERRORRED", ListenerConnection.getInstance().getConnectionName()));
			sBuffer.append(System.getProperty("line.separator"))
					.append(ListenerConnection.getInstance().getErrorMessage());

			MessageDialog.error(null, sBuffer.toString(), ListenerArb.getString("CONNECT_ERROR_TITLE"), null);
		}
	}

	/**
	 * Clears the flag and the label after asking the connection to disconnect; the loaded model
	 * and `_isLoaded` are kept.
	 */
	public void listenerDisconnect() {
		ListenerConnection.getInstance().disconnectFromListener();
		_isConnected = false;
		_connName.setText(ListenerArb.getString("NOT_CONNECTED"));

		toggleActions();
	}

	/**
	 * Asks before discarding a loaded model, then lets the user pick a zip file and imports it.
	 */
	public void openFileDialog() {
		if ((_model != null) && (_isLoaded)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(ListenerArb.getString("ADMIN_SETTINGS_OPEN")).append(System.getProperty("line.separator"))
					.append(ListenerArb.getString("ADMIN_SETTINGS_CONTINUE"));

			if (!MessageDialog.confirm(null, buffer, ListenerArb.getString("ADMIN_SETTINGS_TITLE"), null)) {
				return;
			}
		}

		// Uses the same default rule as `getDirectory`, but reads `IMPORTDIR` instead of
		// `EXPORTDIR`.
		if (_lastUrl == null) {
			String directory = DBConfig.getInstance().getString("IMPORTDIR");
			if ((directory == null) || (directory.equals(""))) {
				directory = System.getProperty("user.home");
			} else {
				directory = directory + File.separator;
			}
			_lastUrl = new File(directory);
		}

		URLFileChooser chooser = new URLFileChooser(_lastUrl);
		chooser.clearChooseableURLFilters();
		chooser.setURLFilter(ZIP_FILTER);
		chooser.setSelectionScope(2);
		chooser.setSelectionMode(0);
		chooser.setShowJarsAsDirs(false);

		if (chooser.showOpenDialog(Ide.getMainWindow(), ListenerArb.getString("OPEN_ADMINISTRATION")) == 0) {
			String path = chooser.getSelectedFile().toString();
			// Only the part after the last separator is checked for a dot, so a dot in a folder
			// name does not count. For example, "/home/u/conf" becomes "/home/u/conf.zip", while
			// "/home/u/conf.tar" is kept as it is.
			if (path.substring(path.lastIndexOf(File.separator)).lastIndexOf(".") > -1) {
				_lastUrl = chooser.getSelectedFile();
			} else {
				_lastUrl = new File(chooser.getSelectedFile().toString() + ".zip");
			}

			ListenerImportAdmin importAdmin = ListenerImportAdmin.getInstance();
			// On a successful import, admin users get the full administration view and other users
			// only the reports view. On failure the flags stay as they were, though `_lastUrl` has
			// already moved to the chosen file.
			if (importAdmin.importAdministration(_lastUrl, ListenerConnection.getInstance().isAdminRole())) {
				_model = importAdmin.getModel();

				if (ListenerConnection.getInstance().isAdminRole()) {
					ListenerPanel.getInstance().loadAdministration(_model,
							ListenerConnection.getInstance().isAdminRole());
				} else {
					ListenerPanel.getInstance().loadReports(_model);
				}
				_isLoaded = true;
				_isPreserveSettings = true;
				toggleActions();
			}
		}
	}

	/**
	 * Stops if the panel rejects the name. Otherwise it rebuilds the model from the panel so that
	 * unsaved edits are exported, applying the same ".zip" rule as open.
	 */
	public void saveAdministrationDialog() {
		if (!ListenerPanel.getInstance().validateName()) {
			return;
		}

		if (_lastUrl == null) {
			_lastUrl = new File(getDirectory());
		}

		URLFileChooser chooser = new URLFileChooser(_lastUrl);
		chooser.clearChooseableURLFilters();
		chooser.setURLFilter(ZIP_FILTER);
		chooser.setSelectionScope(2);
		chooser.setSelectionMode(0);
		chooser.setShowJarsAsDirs(false);

		if (chooser.showSaveDialog(Ide.getMainWindow(), ListenerArb.getString("SAVE_ADMINISTRATION")) == 0) {
			String path = chooser.getSelectedFile().toString();
			if (path.substring(path.lastIndexOf(File.separator)).lastIndexOf(".") > -1) {
				_lastUrl = chooser.getSelectedFile();
			} else {
				_lastUrl = new File(chooser.getSelectedFile().toString() + ".zip");
			}

			_model = ListenerPanel.getInstance().getAllSettingsValues();
			new ListenerExportAdmin(_model).exportAdministration(_lastUrl, null, _isPreserveSettings);
		}
	}

	/**
	 * After confirmation, fills a fresh model from the dialog; `_isPreserveSettings` is false
	 * because nothing was loaded from a file or listener.
	 */
	public void newAdministrationDialog() {
		if ((_model != null) && (_isLoaded)) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(ListenerArb.getString("ADMIN_SETTINGS_NEW")).append(System.getProperty("line.separator"))
					.append(ListenerArb.getString("ADMIN_SETTINGS_CONTINUE"));

			if (!MessageDialog.confirm(null, sBuffer, ListenerArb.getString("ADMIN_SETTINGS_TITLE"), null)) {
				return;
			}
		}

		ListenerNewAdminDialog dlg = new ListenerNewAdminDialog(ListenerArb.getString("CREATE_ADMIN_SETTING"));

		if (dlg.runDialog()) {
			_model = new ListenerModel();
			dlg.assignValues(_model);
			ListenerPanel.getInstance().newAdministration(_model);
			_isLoaded = true;
			_isPreserveSettings = false;
			toggleActions();
		}
	}

	/**
	 * Does nothing unless the connection is open; it confirms only when a loaded model would be
	 * replaced.
	 */
	public void retrieveSettingsDialog() {
		if (ListenerConnection.getInstance().isConnectionOpen()) {
			if ((_model != null) && (_isLoaded)) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(ListenerArb.getString("ADMIN_SETTINGS_RETRIEVE"))
						.append(System.getProperty("line.separator"))
						.append(ListenerArb.getString("ADMIN_SETTINGS_CONTINUE"));
				if (!MessageDialog.confirm(null, buffer, ListenerArb.getString("ADMIN_SETTINGS_TITLE"), null)) {
					return;
				}
			}
			retrieveSettings();
		}
	}

	/**
	 * After the connection retrieves the settings, the model is read from the
	 * `ListenerImportAdmin` singleton. On failure, the error text from the connection is shown and
	 * `_isLoaded` is cleared.
	 */
	private void retrieveSettings() {
		if (ListenerConnection.getInstance().retrieveSettings()) {
			_model = ListenerImportAdmin.getInstance().getModel();
			ListenerPanel.getInstance().loadAdministration(_model, ListenerConnection.getInstance().isAdminRole());
			_isLoaded = true;
			_isPreserveSettings = true;
			toggleActions();
		} else {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(ListenerArb.getString("ERROR_RETRIEVE_SETTINGS"))
					.append(System.getProperty("line.separator"))
					.append(ListenerConnection.getInstance().getErrorMessage());

			MessageDialog.error(null, sBuffer.toString(), ListenerArb.getString("ADMIN_SETTINGS_TITLE"), null);
			_isLoaded = false;
		}
	}

	/**
	 * Confirms with the user, rebuilds the model from the panel and checks its database settings.
	 * It then exports to a temporary zip in the extension's system directory, uploads it and
	 * reports the outcome.
	 */
	public void uploadSettingsDialog() {
		if ((_model != null) && (ListenerConnection.getInstance().isConnectionOpen())) {
			if (!MessageDialog.confirm(null, ListenerArb.getString("ADMIN_SETTINGS_UPLOAD"),
					ListenerArb.getString("ADMIN_UPLOAD_TITLE"), null)) {
				return;
			}

			_model = ListenerPanel.getInstance().getAllSettingsValues();

			ListenerValidator validator = new ListenerValidator(_model);
			if (validator.isValidDBSettings()) {
				URL url = null;
				URL uploadFile = ExtensionRegistry.getExtensionRegistry()
						.getSystemDirectory("oracle.sqldeveloper.listener");
				try {
					// If the temporary file cannot be created, the error is shown and the method
					// returns before anything is exported.
					url = URLFileSystem.createTempFile("upload", ".zip", uploadFile);
				} catch (Exception e) {
					e.printStackTrace();
					MessageDialog.error(null, e.getLocalizedMessage(), ListenerArb.getString("ADMIN_UPLOAD_TITLE"),
							null);
					return;
				}

				new ListenerExportAdmin(_model).exportAdministration(url.getPath(), null, _isPreserveSettings);

				if (ListenerConnection.getInstance().uploadSettings(url)) {
					MessageDialog.information(null, ListenerArb.getString("UPLOAD_SUCCESSFUL"),
							ListenerArb.getString("ADMIN_UPLOAD_TITLE"), null);
				} else {
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append(ListenerArb.getString("UPLOAD_FAILED"))
							.append(System.getProperty("line.separator"))
							.append(ListenerConnection.getInstance().getErrorMessage());
					MessageDialog.error(null, sBuffer.toString(), ListenerArb.getString("ADMIN_UPLOAD_TITLE"), null);
				}

				// The temporary zip is removed after a successful or a failed upload alike.
				if (URLFileSystem.exists(url)) {
					URLFileSystem.delete(url);
				}
			} else {
				MessageDialog.error(null, ListenerArb.getString("VALIDATE_DB_SETTINGS"),
						ListenerArb.getString("ADMIN_UPLOAD_TITLE"), null);
			}
		}
	}

	/**
	 * The validation dialog is built from the panel's current values, and those values also become
	 * `_model`.
	 */
	public void testSettingsDialog() {
		_model = ListenerPanel.getInstance().getAllSettingsValues();
		new ListenerValidateDialog(_model);
	}

	/**
	 * Refreshes the global settings into `_model` first so the dialog starts from them. The
	 * dialog's own model is handed to the panel and does not replace `_model`.
	 */
	public void newDBSettingsDialog() {
		_model = ListenerPanel.getInstance().updateGlobalSettingsValues();
		ListenerNewDBSettingsDialog dlg = new ListenerNewDBSettingsDialog(_model);
		if (dlg.runDialog()) {
			ListenerModel model = dlg.getModel();
			ListenerPanel.getInstance().newDBSettings(model);
		}
	}

	/**
	 * Acts on the node from the last right-click: its name fills the confirmation text and its key
	 * selects what the panel removes.
	 */
	public void removeDBSettingsDialog() {
		if (_lastSelectedNode != null) {
			String name = _lastSelectedNode.getName();
			if (MessageDialog.confirm(null, ListenerArb.format("DELETE_SETTINGS_CONFIRM", name),
					ListenerArb.getString("DELETE_SETTINGS_TITLE"), null)) {
				ListenerPanel.getInstance().removeDBSettings(_lastSelectedNode.getKey());
			}
		}
	}

	/**
	 * Opens the connection URI in the system browser; a null URI does nothing. Errors are shown
	 * and logged at WARNING, with the first stack frame as the message.
	 */
	public void launchURL() {
		URI uri = null;
		try {
			uri = ListenerConnection.getInstance().getURI();
			if (uri != null) {
				Desktop.getDesktop().browse(uri);
			}
		} catch (Exception e) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(ListenerArb.format("LAUNCH_ERRORED", uri.getPath()));
			sBuffer.append(System.getProperty("line.separator")).append(e.getLocalizedMessage());

			MessageDialog.error(null, sBuffer.toString(), ListenerArb.getString("LAUNCH_ERROR_TITLE"), null);
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	/**
	 * Works like `retrieveSettings`, but fetches reports and shows them with `loadReports`; it is
	 * skipped when the connection is closed.
	 */
	public void refreshReports() {
		if (ListenerConnection.getInstance().isConnectionOpen()) {
			if (ListenerConnection.getInstance().retrieveReports()) {
				_model = ListenerImportAdmin.getInstance().getModel();

				ListenerPanel.getInstance().loadReports(_model);
				_isLoaded = true;
				_isPreserveSettings = true;
				toggleActions();
			} else {
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append(ListenerArb.getString("ERROR_RETRIEVE_REPORTS"))
						.append(System.getProperty("line.separator"))
						.append(ListenerConnection.getInstance().getErrorMessage());

				MessageDialog.error(null, sBuffer.toString(), ListenerArb.getString("REPORTS_TITLE"), null);
				_isLoaded = false;
			}
		}
	}

	/**
	 * Has the side effect of replacing `_model` with the panel's refreshed global settings.
	 */
	public ListenerModel getGlobalSettingsValues() {
		_model = ListenerPanel.getInstance().updateGlobalSettingsValues();
		return _model;
	}

	/**
	 * Same as the overload above, but passes `connName` to the panel.
	 */
	public ListenerModel getGlobalSettingsValues(String connName) {
		_model = ListenerPanel.getInstance().updateGlobalSettingsValues(connName);
		return _model;
	}

	/**
	 * Returns true for each command id registered by `createActions` and false for any other id,
	 * so unknown actions are left to other controllers.
	 */
	public boolean handleEvent(IdeAction action, Context context) {
		if (action.getCommandId() == CONNECT_ACTION) {
			listenerConnect();
			return true;
		}
		if (action.getCommandId() == DISCONNECT_ACTION) {
			listenerDisconnect();
			return true;
		}
		if (action.getCommandId() == NEW_ADMIN_ACTION) {
			newAdministrationDialog();
			return true;
		}
		if (action.getCommandId() == OPEN_FILE_ACTION) {
			openFileDialog();
			return true;
		}
		if (action.getCommandId() == SAVE_FILE_ACTION) {
			saveAdministrationDialog();
			return true;
		}
		if (action.getCommandId() == RETRIEVE_SETTINGS_ACTION) {
			retrieveSettingsDialog();
			return true;
		}
		if (action.getCommandId() == UPLOAD_SETTINGS_ACTION) {
			uploadSettingsDialog();
			return true;
		}
		if (action.getCommandId() == TEST_SETTINGS_ACTION) {
			testSettingsDialog();
			return true;
		}
		if (action.getCommandId() == NEW_DB_SETTINGS_ACTION) {
			newDBSettingsDialog();
			return true;
		}
		if (action.getCommandId() == DEL_DB_SETTINGS_ACTION) {
			removeDBSettingsDialog();
			return true;
		}
		if (action.getCommandId() == LAUNCH_URL_ACTION) {
			launchURL();
			return true;
		}
		if (action.getCommandId() == REPORT_REFRESH_ACTION) {
			refreshReports();
			return true;
		}
		return false;
	}

	/**
	 * Returns false for every action; enabled state is set directly by `toggleActions` instead.
	 */
	public boolean update(IdeAction ideaction, Context context) {
		return false;
	}

	/**
	 * Intentionally empty; commands arrive through `handleEvent`, not through this listener.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Shows the context menu when the tree is right-clicked. `mousePressed` records the node and
	 * its type, and `menuWillShow` then fills the menu with the items for that type.
	 */
	private final class CustomTreeMouseListener extends MouseAdapter implements ContextMenuListener {
		private ContextMenu _contextMenu;
		private JMenuItem _connectMenuItem;
		private JMenuItem _disconnectMenuItem;
		private JMenuItem _newConnectMenuItem;
		private JMenuItem _editConnectMenuItem;
		private JMenuItem _newAdminMenuItem;
		private JMenuItem _openMenuItem;
		private JMenuItem _saveMenuItem;
		private JMenuItem _retrieveMenuItem;
		private JMenuItem _uploadMenuItem;
		private JMenuItem _testMenuItem;
		private JMenuItem _newDBSettingsMenuItem;
		private JMenuItem _delDBSettingsMenuItem;
		private JMenuItem _rptRefreshMenuItem;

		/**
		 * The type of the last right-clicked node; it selects which items `menuWillShow` adds.
		 */
		private String _nodeType;

		private CustomTreeMouseListener() {
		}

		@Override
		public void mousePressed(MouseEvent mouseevent) {
			// Only right-button presses whose source is a `JTree` open the menu.
			if (SwingUtilities.isRightMouseButton(mouseevent)) {
				if (!(mouseevent.getSource() instanceof JTree)) {
					return;
				}

				JTree tree = (JTree) mouseevent.getSource();
				// Uses the tree's current selection, not the point under the cursor; with nothing
				// selected, no menu is shown. The user object is cast to `ListenerNodeInfo`.
				DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

				if (clickedNode == null) {
					return;
				}

				// Writes the outer controller's field, which is how `removeDBSettingsDialog`
				// learns the target node.
				_lastSelectedNode = (ListenerNodeInfo) clickedNode.getUserObject();

				_nodeType = _lastSelectedNode.getType();

				// Built once per listener. The items wrap the shared actions, so their enabled
				// state follows `toggleActions`.
				if (_contextMenu == null) {
					_contextMenu = new ContextMenu();
					_contextMenu.addContextMenuListener(this);
					_connectMenuItem = _contextMenu.createMenuItem(_connectAction);
					_disconnectMenuItem = _contextMenu.createMenuItem(_disconnectAction);
					_newConnectMenuItem = _newConnectAction == null ? null : _contextMenu.createMenuItem(_newConnectAction);
					_editConnectMenuItem = _editConnectionAction == null ? null : _contextMenu.createMenuItem(_editConnectionAction);
					_newAdminMenuItem = _contextMenu.createMenuItem(_newAdminAction);
					_openMenuItem = _contextMenu.createMenuItem(_openAction);
					_saveMenuItem = _contextMenu.createMenuItem(_saveAction);
					_retrieveMenuItem = _contextMenu.createMenuItem(_retrieveAction);
					_uploadMenuItem = _contextMenu.createMenuItem(_uploadAction);
					_testMenuItem = _contextMenu.createMenuItem(_testAction);
					_newDBSettingsMenuItem = _contextMenu.createMenuItem(_newDBSettingsAction);
					_delDBSettingsMenuItem = _contextMenu.createMenuItem(_delDBSettingsAction);
					_rptRefreshMenuItem = _contextMenu.createMenuItem(_rptRefreshAction);
				}

				// The new IDE context carries the mouse event that is passed to the menu's `show`
				// call.
				Context context = Context.newIdeContext();
				context.setEvent(mouseevent);
				_contextMenu.show(context);
			}
		}

		/**
		 * Returns false for every context.
		 */
		public boolean handleDefaultAction(Context context) {
			return false;
		}

		/**
		 * A null type returns before `removeAll`, so the previous items stay. "Listener" gets the
		 * full connection and file set, "DBSettings" gets new, "DBSettingsName" gets delete and
		 * "Reports" gets refresh. Any other type leaves the menu empty.
		 */
		public void menuWillShow(ContextMenu contextMenu) {
			if (_nodeType == null) {
				return;
			}
			contextMenu.removeAll();
			if (_nodeType.equals("Listener")) {
				if (_newConnectMenuItem != null) {
					contextMenu.add(_newConnectMenuItem);
				}
				contextMenu.add(_connectMenuItem);
				contextMenu.add(_disconnectMenuItem);
				if (_editConnectMenuItem != null) {
					contextMenu.add(_editConnectMenuItem);
				}
				contextMenu.add(_newAdminMenuItem);
				contextMenu.add(_openMenuItem);
				contextMenu.add(_saveMenuItem);
				contextMenu.add(_retrieveMenuItem);
				contextMenu.add(_uploadMenuItem);
				contextMenu.add(_testMenuItem);
			} else if (_nodeType.equals("DBSettings")) {
				contextMenu.add(_newDBSettingsMenuItem);
			} else if (_nodeType.equals("DBSettingsName")) {
				contextMenu.add(_delDBSettingsMenuItem);
			} else if (_nodeType.equals("Reports")) {
				contextMenu.add(_rptRefreshMenuItem);
			}
		}

		/**
		 * Intentionally empty; nothing needs resetting when the menu closes.
		 */
		public void menuWillHide(ContextMenu contextmenu) {
		}
	}
}
