/*
 * Edits the connection part of a ListenerModel. Username, password and a connection-type combo box
 * sit above a type-specific sub-panel, which holds either host, port and SID or service name, or a
 * TNS alias and directory, or a free-form JDBC URL. assignSettings(parent, model) stores the
 * models under the CONNECTIONS key and copies the settings into the fields. It then registers the
 * listeners that swap the sub-panel when the combo changes and that enable only the SID or
 * service-name field whose radio button is picked. getSettings writes the field values back into
 * that model, and isGlobalSettingsChange compares them with it when there is no parent model.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Implements ItemListener itself only for the SID and service-name radio buttons; the combo box
 * gets a separate anonymous listener.
 */
public class ListenerConnectionPanel extends ListenerSettings implements ItemListener {
    /**
     * Snapshot of the enum constants. A combo index is turned into a type by indexing this array,
     * so the combo items must be listed in the same order as the constants.
     */
    private ListenerConnectionSettings.CONNECTION_TYPES[] _ctList;

    /**
     * Sub-panel currently shown at row 1 of this panel; it is replaced, not updated, whenever the
     * connection type changes.
     */
    private JPanel _connTypePanel;

    // Basic components
    private JTextField _username;
    private JPasswordField _password;
    /**
     * Its selected index doubles as the ordinal of a CONNECTION_TYPES constant, both when loading
     * and when saving.
     */
    private JComboBox _connType;

    // Connection components
    private JTextField _hostname;
    private JTextField _port;
    private JTextField _sid;
    private JTextField _servicename;
    /**
     * Both radio buttons go into one ButtonGroup when the basic panel is built, so picking one
     * clears the other.
     */
    private JRadioButton _sidBtn;
    private JRadioButton _servicenameBtn;

    // TNS components
    private JTextField _tnsAliasName;
    private JTextField _tnsDirectory;

    // Custom JDBC URL components
    private JTextArea _customJDBC_URL;

    /**
     * Builds every component right away; no values are shown until assignSettings is called.
     */
    public ListenerConnectionPanel() {
        init();
    }

    private void init() {
        this.setLayout(new GridBagLayout());

        _ctList = ListenerConnectionSettings.CONNECTION_TYPES.values();

        this.setPreferredSize(new Dimension(200, 275));

        _username = new JTextField();
        _password = new JPasswordField();
        _connType = new JComboBox(ListenerUIUtils.getConnectionTypes());
        _hostname = new JTextField();
        _port = new JTextField();
        _sid = new JTextField();
        _servicename = new JTextField();
        _sidBtn = new JRadioButton();
        _servicenameBtn = new JRadioButton();
        _tnsAliasName = new JTextField();
        _tnsDirectory = new JTextField();
        _customJDBC_URL = new JTextArea();

        JLabel usernameLabel = new JLabel();
        JLabel passwordLabel = new JLabel();
        JLabel connTypeLabel = new JLabel();

        ResourceUtils.resLabel(usernameLabel, _username, ListenerArb.getString("USERNAME"));
        ResourceUtils.resLabel(passwordLabel, _password, ListenerArb.getString("PASSWORD"));
        ResourceUtils.resLabel(connTypeLabel, _connType, ListenerArb.getString("CONN_TYPE"));

        int row = 0;
        JPanel credPanel = new JPanel(new GridBagLayout());
        credPanel.add(usernameLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 0, 0, 6), 0, 0));
        credPanel.add(_username, new GridBagConstraints(1, row, 1, 1, .5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

        credPanel.add(passwordLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 0, 0, 6), 0, 0));
        credPanel.add(_password, new GridBagConstraints(1, row, 1, 1, .5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

        credPanel.add(connTypeLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 0, 3, 6), 0, 0));
        credPanel.add(_connType, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 0, 3, 8), 0, 0));

        // Built for whatever the combo selects at this point, which is its first item, since no
        // model has been assigned yet.
        _connTypePanel = getConnTypePanel();

        // The row counter restarts because these rows belong to this panel's own grid, not to
        // credPanel's.
        row = 0;
        add(credPanel, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0, 0));
        add(_connTypePanel, new GridBagConstraints(0, ++row, 2, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 8, 0, 8), 0, 0));

        // The glue row with weight 1.0 takes all extra vertical space, keeping the credentials and
        // the sub-panel pinned to the top.
        Component glue = Box.createGlue();
        add(glue, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Passes the glue's row index, 2.
        setLastRow(row);
    }

    /**
     * Swaps the type sub-panel in place; the old one is removed first so that two sub-panels never
     * share row 1.
     */
    private void changeConnTypePanel() {
        // remove the previous type based connection panel.
        remove(_connTypePanel);

        // get the panel matching to the selected type
        // from the combobox.
        _connTypePanel = getConnTypePanel();

        // Uses row 1, the slot init gave the first sub-panel, but with weights 0.5 and BOTH fill
        // so the new panel can grow. revalidate then lays it out again and repaint redraws it.
        add(_connTypePanel, new GridBagConstraints(0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(3, 8, 0, 8), 0, 0));
        _connTypePanel.revalidate();
        _connTypePanel.repaint();

    }

    /**
     * Maps the selected combo index to a CONNECTION_TYPES constant through _ctList and builds a
     * fresh panel for it. TNS and ADVANCED have their own panels, and every other constant falls
     * through default to the basic host/port panel. Each call builds new labels and a new panel
     * around the same field objects, so text typed under one type stays in its fields after
     * switching away and back.
     */
    private JPanel getConnTypePanel() {
        JPanel typePanel;
        ListenerConnectionSettings.CONNECTION_TYPES type = _ctList[_connType.getSelectedIndex()];
        switch (type) {
            default:
                typePanel = getBasicConnectionPanel();
                break;
            case TNS:
                typePanel = getTNSConnectionPanel();
                break;
            case ADVANCED:
                typePanel = getCustomJDBCURLPanel();
        }
        return typePanel;
    }

    /**
     * Builds a new panel on each call; adding the shared fields here takes them out of any earlier
     * panel, since a Swing component has only one parent.
     */
    private JPanel getBasicConnectionPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        JLabel hostnameLabel = new JLabel();
        JLabel portLabel = new JLabel();

        ResourceUtils.resLabel(hostnameLabel, _hostname, ListenerArb.getString("HOSTNAME"));
        ResourceUtils.resLabel(portLabel, _port, ListenerArb.getString("PORT"));
        ResourceUtils.resButton(_sidBtn, ListenerArb.getString("SID"));
        ResourceUtils.resButton(_servicenameBtn, ListenerArb.getString("SERVICE_NAME"));


        // A new ButtonGroup is made on every rebuild, and the two radios are added to it so SID
        // and service name stay mutually exclusive on the new panel.
        ButtonGroup group = new ButtonGroup();
        group.add(_sidBtn);
        group.add(_servicenameBtn);


        int row = 0;
        panel.add(hostnameLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(6, 8, 0, 6), 0, 0));
        panel.add(_hostname, new GridBagConstraints(1, row, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 8), 0, 0));


        panel.add(portLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 6), 0, 0));
        panel.add(_port, new GridBagConstraints(1, row, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

        panel.add(_sidBtn, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 6), 0, 0));
        panel.add(_sid, new GridBagConstraints(1, row, 1, 1, .5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

        panel.add(_servicenameBtn, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 6, 6), 0, 0));
        panel.add(_servicename, new GridBagConstraints(1, row, 1, 1, .5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 6, 8), 0, 0));

        UIUtils.makeTitledBorder(panel, ListenerArb.getString("CONN_TYPE_BASIC"));
        return panel;
    }

    private JPanel getTNSConnectionPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel tnsAliasNameLabel = new JLabel();
        JLabel tnsDirectoryLabel = new JLabel();

        ResourceUtils.resLabel(tnsAliasNameLabel, _tnsAliasName, ListenerArb.getString("TNS_ALIAS_NAME"));
        ResourceUtils.resLabel(tnsDirectoryLabel, _tnsDirectory, ListenerArb.getString("TNS_DIRECTORY"));

        int row = 0;
        panel.add(tnsAliasNameLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 6), 0, 0));
        panel.add(_tnsAliasName, new GridBagConstraints(1, row, 1, 1, 1, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

        panel.add(tnsDirectoryLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 8, 6), 0, 0));
        panel.add(_tnsDirectory, new GridBagConstraints(1, row, 1, 1, 1, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));

        UIUtils.makeTitledBorder(panel, ListenerArb.getString("CONN_TYPE_TNS"));
        return panel;
    }

    private JPanel getCustomJDBCURLPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel customJDBCURLLabel = new JLabel();
        ResourceUtils.resLabel(customJDBCURLLabel, _customJDBC_URL, ListenerArb.getString("CUSTOM_JDBC_URL"));

        // Five rows with word wrapping give the URL a fixed-height box. Long text wraps instead of
        // widening the panel, which is why the horizontal scroll bar is turned off below.
        _customJDBC_URL.setRows(5);
        _customJDBC_URL.setLineWrap(true);
        _customJDBC_URL.setWrapStyleWord(true);

        Dimension textareaDimension = new Dimension(100, 100);
        _customJDBC_URL.setSize(textareaDimension);
        _customJDBC_URL.setMinimumSize(textareaDimension);

        JScrollPane scrollPane = new JScrollPane(_customJDBC_URL, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        panel.add(customJDBCURLLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 3, 8), 0, 0));
        // The scroll pane gets weight 1.0 both ways so it fills the sub-panel, while the label
        // above keeps its natural size.
        panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), 0, 0));

        UIUtils.makeTitledBorder(panel, ListenerArb.getString("CONN_TYPE_ADVANCED"));
        return panel;
    }

    /**
     * Reads only the current radio selection, never the event, so a null event is accepted;
     * assignSettings relies on this to set the enabled state on first display. Example: with the
     * SID radio selected, _sid is enabled and _servicename is disabled.
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        _sid.setEnabled(_sidBtn.isSelected());
        _servicename.setEnabled(_servicenameBtn.isSelected());
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // Fills the fields from _model before any listener is attached, so setting the combo here
        // does not trigger changeConnTypePanel through the listener.
        this.initSettings(parentModel, model, ListenerConstants.CONNECTIONS);
        this.assignSettings(_model);

        // Rebuilds the sub-panel on each item event from the connection-type combo box.
        _connType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent ie) {
                try {
                    changeConnTypePanel();
                } catch (Exception e) {
                }
            }
        });

        _sidBtn.addItemListener(this);
        _servicenameBtn.addItemListener(this);
        // The radios were already set by assignSettings(_model), so this call enables only the
        // text field that matches them.
        itemStateChanged(null);
    }

    @Override
    public void assignSettings(ListenerModel model) {
        // Without a model or connection settings, the fields keep their text and only the defaults
        // in the else branch are applied.
        if (model != null && model.getConnectionSettings() != null) {
            ListenerConnectionSettings settings = model.getConnectionSettings();

            // Basic settings
            _username.setText(settings.getUserName());
            _password.setText(settings.getPassword());

            boolean changeConnectionType = false;
            // Must be compared before setSelectedIndex below, after which the index would always
            // equal the ordinal. Example: the combo at 0 and a stored type with ordinal 1 set the
            // flag, so the sub-panel is rebuilt at the end.
            if (_connType.getSelectedIndex() != settings.getConnectionType().ordinal()) {
                changeConnectionType = true;
            }
            _connType.setSelectedIndex(settings.getConnectionType().ordinal());

            // Connection settings
            _hostname.setText(settings.getHost());
            _port.setText(settings.getPort());
            _sid.setText(settings.getSid());
            _servicename.setText(settings.getServiceName());

            // A non-empty SID wins over a service name, and with neither set SID is the default.
            // Example: SID "" and service name "orcl" selects the service-name button.
            if (settings.getSid() != null && !settings.getSid().isEmpty()) {
                _sidBtn.setSelected(true);
            } else if (settings.getServiceName() != null && !settings.getServiceName().isEmpty()) {
                _servicenameBtn.setSelected(true);
            } else {
                _sidBtn.setSelected(true);
            }

            // TNS settings
            _tnsAliasName.setText(settings.getTNSAliasName());
            _tnsDirectory.setText(settings.getTNSDirectory());

            // Advanced settings
            _customJDBC_URL.setText(settings.getCustomJDBCURL());

            // Runs after every field is filled, so highlightGlobalValues works against the values
            // just loaded.
            if (_parentModel != null) {
                this.highlightGlobalValues(_parentModel);
            }

            // Refresh the type panel, considering the connection type might be different in that
            // of the model.
            if (changeConnectionType) {
                changeConnTypePanel();
            }
        } else {
            // Falls back to the first connection type and the SID radio button.
            _connType.setSelectedIndex(0);
            _sidBtn.setSelected(true);
        }
    }

    @Override
    public ListenerModel getSettings() {
        // Writes into the same settings object the fields were loaded from. If the model or its
        // connection settings are null, nothing is written and _model is returned as it is.
        if (_model != null && _model.getConnectionSettings() != null) {
            ListenerConnectionSettings connectionSettings = _model.getConnectionSettings();

            // Text values are trimmed. The password is not trimmed and is built from the field's
            // char array.
            connectionSettings.setUserName(_username.getText().trim());
            connectionSettings.setPassword(String.valueOf(_password.getPassword()));
            // Converts the combo index back to a type through _ctList.
            connectionSettings.setConnectionType(_ctList[_connType.getSelectedIndex()]);

            connectionSettings.setHost(_hostname.getText().trim());
            connectionSettings.setPort(_port.getText().trim());
            connectionSettings.setSid(_sid.getText().trim());
            connectionSettings.setServiceName(_servicename.getText().trim());

            connectionSettings.setTNSAliasName(_tnsAliasName.getText().trim());
            connectionSettings.setTNSDirectory(_tnsDirectory.getText().trim());

            connectionSettings.setCustomJDBCURL(_customJDBC_URL.getText().trim());
        }
        return _model;
    }

    @Override
    public void highlightGlobalValues(final ListenerModel model) {
        updateTextHandler(_username, model.getConnectionSettings().getUserName());
        updateTextHandler(_hostname, model.getConnectionSettings().getHost());
        updateTextHandler(_port, model.getConnectionSettings().getPort());
        updateTextHandler(_sid, model.getConnectionSettings().getSid());
        updateTextHandler(_servicename, model.getConnectionSettings().getServiceName());
        updateTextHandler(_tnsAliasName, model.getConnectionSettings().getTNSAliasName());
        updateTextHandler(_tnsDirectory, model.getConnectionSettings().getTNSDirectory());
        updateTextHandler(_customJDBC_URL, model.getConnectionSettings().getCustomJDBCURL());
        updateTextHandler(_password, model.getConnectionSettings().getPassword());
        updateComboBoxHandler(_connType, model.getConnectionSettings().getConnectionType().ordinal());
    }

    @Override
    public boolean isGlobalSettingsChange() {
        // Checks only when there is no parent model; otherwise it returns false. Field text is
        // compared untrimmed, so "scott " against a stored "scott" counts as a change, and
        // Objects.equals treats a stored null and empty text as different.
        if (_parentModel == null) {
            final ListenerConnectionSettings settings = _model.getConnectionSettings();
            if (!Objects.equals(_username.getText(), settings.getUserName())) {
                return true;
            }
            // The password's char array is turned into a String so it can be compared with the
            // stored value.
            if (!Objects.equals(String.valueOf(_password.getPassword()), settings.getPassword())) {
                return true;
            }
            if (!Objects.equals(_hostname.getText(), settings.getHost())) {
                return true;
            }
            if (!Objects.equals(_port.getText(), settings.getPort())) {
                return true;
            }
            if (!Objects.equals(_sid.getText(), settings.getSid())) {
                return true;
            }
            if (!Objects.equals(_servicename.getText(), settings.getServiceName())) {
                return true;
            }
            if (!Objects.equals(_tnsAliasName.getText(), settings.getTNSAliasName())) {
                return true;
            }
            if (!Objects.equals(_tnsDirectory.getText(), settings.getTNSDirectory())) {
                return true;
            }
            if (!Objects.equals(_customJDBC_URL.getText(), settings.getCustomJDBCURL())) {
                return true;
            }
            // The type is compared as combo index against ordinal, matching how it is stored.
            if (_connType.getSelectedIndex() != settings.getConnectionType().ordinal()) {
                return true;
            }
        }
        return false;
    }
}
