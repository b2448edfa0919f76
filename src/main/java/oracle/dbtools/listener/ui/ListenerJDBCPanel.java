/*
 * Builds the form for a listener's JDBC connection pool settings, with a driver-type combo box and
 * six numeric spin boxes laid out in three grouped sub-panels. The two-argument assignSettings
 * prepares the inherited model state and then loads the model's connection settings into the
 * controls. getSettings writes the controls back into that same settings object and returns the
 * model. The driver is mapped by position: the enum ordinal becomes the combo index on load, and
 * the combo index is looked up in _dtList on save. When a parent model is present, its values go
 * to the inherited update handlers after each load.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Listener settings panel for the JDBC connection pool options.
 */
public class ListenerJDBCPanel extends ListenerSettings {
    /**
     * Lower and upper bounds shared by every spin box on this panel, including the two timeouts
     * labelled in seconds.
     */
    private final static int MIN_SIZE = 1;
    private final static int MAX_SIZE = 100000;

    /**
     * Enum constants in declaration order, used to turn the combo's selected index back into a
     * driver type: index 1 maps to _dtList[1]. This works only while the combo items and this
     * array are in the same order.
     */
    private ListenerConnectionSettings.JDBC_DRIVER_TYPES[] _dtList = ListenerConnectionSettings.JDBC_DRIVER_TYPES.values();

    private JComboBox _jdbcDriverType;

    private NumericSpinBox _initPoolSize;

    private NumericSpinBox _minConnections;

    private NumericSpinBox _maxConnections;

    private NumericSpinBox _maxStatements;

    private NumericSpinBox _inactivityTimeout;

    private NumericSpinBox _abandonedConnTimeout;

    /**
     * All controls are built here, but none hold model values until assignSettings is called.
     */
    public ListenerJDBCPanel() {
        super();
        init();
    }

    private void init() {
        this.setLayout(new GridBagLayout());
        // The combo items come from ListenerUIUtils, and their order must match JDBC_DRIVER_TYPES
        // for the ordinal and index mapping used in assignSettings and getSettings.
        this._jdbcDriverType = new JComboBox(ListenerUIUtils.getJDBCDriverTypes());
        this._initPoolSize = new NumericSpinBox(MIN_SIZE, MAX_SIZE);
        this._minConnections = new NumericSpinBox(MIN_SIZE, MAX_SIZE);
        this._maxConnections = new NumericSpinBox(MIN_SIZE, MAX_SIZE);
        this._maxStatements = new NumericSpinBox(MIN_SIZE, MAX_SIZE);
        this._inactivityTimeout = new NumericSpinBox(MIN_SIZE, MAX_SIZE);
        this._abandonedConnTimeout = new NumericSpinBox(MIN_SIZE, MAX_SIZE);

        JLabel driverLabel = new JLabel();
        JLabel initPoolSizeLabel = new JLabel();
        JLabel minConnectionsLabel = new JLabel();
        JLabel maxConnectionsLabel = new JLabel();
        JLabel maxStatementsLabel = new JLabel();
        JLabel inactivityTimeoutLabel = new JLabel();
        JLabel abandonedConnTimeoutLabel = new JLabel();
        JLabel inactivitySecondsLabel = new JLabel(ListenerArb.getString("SECONDS"));
        JLabel abandonedSecondsLabel = new JLabel(ListenerArb.getString("SECONDS"));

        // Each label is linked to its control and given its localized text, so the labels are
        // created empty above.
        ResourceUtils.resLabel(driverLabel, _jdbcDriverType, ListenerArb.getString("JDBC_DRIVER_TYPE"));
        ResourceUtils.resLabel(initPoolSizeLabel, _initPoolSize, ListenerArb.getString("JDBC_INIT_POOL_SIZE"));
        ResourceUtils.resLabel(minConnectionsLabel, _minConnections, ListenerArb.getString("JDBC_MIN_CONN"));
        ResourceUtils.resLabel(maxConnectionsLabel, _maxConnections, ListenerArb.getString("JDBC_MAX_CONN"));
        ResourceUtils.resLabel(maxStatementsLabel, _maxStatements, ListenerArb.getString("JDBC_MAX_STATEMENTS"));
        ResourceUtils.resLabel(inactivityTimeoutLabel, _inactivityTimeout, ListenerArb.getString("JDBC_INACTIVITY_TIMEOUT"));
        ResourceUtils.resLabel(abandonedConnTimeoutLabel, _abandonedConnTimeout, ListenerArb.getString("JDBC_ABANDONED_CONN_TIMEOUT"));

        // driverPanel holds three rows of label and control: driver type, initial pool size and
        // maximum statements. The row counter restarts at 0 for each sub-panel.
        int row = 0;
        JPanel driverPanel = new JPanel(new GridBagLayout());
        driverPanel.add(driverLabel,
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(3, 0, 0, 6), 0,
                        0));
        driverPanel.add(_jdbcDriverType,
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(3, 0, 0, 8), 0,
                        0));
        row++;
        driverPanel.add(initPoolSizeLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE,
                new Insets(10, 0, 0, 6), 0, 0));
        driverPanel.add(_initPoolSize,
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(10, 0, 0, 8), 0,
                        0));
        row++;
        driverPanel.add(maxStatementsLabel,
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(8, 0, 0, 6), 0, 0));
        driverPanel.add(_maxStatements,
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));

        // The counter is reset and then incremented before the first add, so this grid starts at
        // row 1. GridBagLayout gives the empty row 0 no height.
        row = 0;
        JPanel connectionSizePanel = new JPanel(new GridBagLayout());
        row++;
        connectionSizePanel.add(minConnectionsLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.HORIZONTAL, new Insets(3, 8, 0, 6), 0, 0));
        connectionSizePanel.add(_minConnections, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 8), 0, 0));
        row++;
        connectionSizePanel.add(maxConnectionsLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.HORIZONTAL, new Insets(8, 8, 6, 6), 0, 0));
        connectionSizePanel.add(_maxConnections, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 6, 8), 0, 0));

        // The minimum and maximum connection counts are grouped under one titled border, separate
        // from the driver rows.
        UIUtils.makeTitledBorder(connectionSizePanel, ListenerArb.getString("CONNECTION_SIZE_TITLE"));

        row = 0;
        JPanel timeoutPanel = new JPanel(new GridBagLayout());
        timeoutPanel.add(inactivityTimeoutLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.NONE, new Insets(3, 8, 0, 6), 0, 0));
        timeoutPanel.add(_inactivityTimeout, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                new Insets(3, 0, 0, 1), 0, 0));
        // Column 2 holds the unit label beside each timeout spin box.
        timeoutPanel.add(inactivitySecondsLabel, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.LAST_LINE_START,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0));
        row++;
        timeoutPanel.add(abandonedConnTimeoutLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.NONE, new Insets(8, 8, 6, 6), 0, 0));
        timeoutPanel.add(_abandonedConnTimeout, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                new Insets(8, 0, 6, 1), 0, 0));
        timeoutPanel.add(abandonedSecondsLabel, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.LAST_LINE_START,
                GridBagConstraints.NONE, new Insets(8, 0, 6, 8), 0, 0));

        // The two timeouts get their own titled group, laid out in the same three-column pattern.
        UIUtils.makeTitledBorder(timeoutPanel, ListenerArb.getString("TIMEOUT_TITLE"));

        row = 0;
        JPanel mainPanel = new JPanel(new GridBagLayout());
        // Each group spans two columns with zero weight, so the groups keep their preferred size
        // and stack from the top left.
        mainPanel.add(driverPanel,
                new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 0, 8),
                        0, 0));
        row++;
        mainPanel.add(connectionSizePanel, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                new Insets(8, 8, 0, 8), 0, 0));
        row++;
        mainPanel.add(timeoutPanel,
                new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 8),
                        0, 0));
        // The glue is placed in the last row with weight 1.0 in both directions, so it takes all
        // extra space and keeps the three groups packed at the top.
        Component glue = Box.createGlue();
        row++;
        mainPanel.add(glue, new GridBagConstraints(0, row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
                0, 0, 0), 0, 0));

        addSettingsPanel(mainPanel);
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // Inherited setup runs first with the section key "JDBC". The call after it then loads
        // from this._model, so these two steps must stay in this order.
        initSettings(parentModel, model, "JDBC");
        assignSettings(this._model);
    }

    @Override
    public void assignSettings(ListenerModel model) {
        // A null model, or a model without connection settings, leaves every control as it was.
        if (model != null && model.getConnectionSettings() != null) {
            ListenerConnectionSettings connectionSettings = model.getConnectionSettings();
            // The driver is selected by enum ordinal. A model whose driver is the constant at
            // ordinal 2 selects combo index 2.
            this._jdbcDriverType.setSelectedIndex(connectionSettings.getJDBCDriver().ordinal());
            this._initPoolSize.setIntValue(connectionSettings.getInitialPoolSize());
            this._minConnections.setIntValue(connectionSettings.getMinimumConnections());
            this._maxConnections.setIntValue(connectionSettings.getMaximumConnections());
            this._maxStatements.setIntValue(connectionSettings.getMaximumStatements());
            this._inactivityTimeout.setIntValue(connectionSettings.getInactivityTimeout());
            this._abandonedConnTimeout.setIntValue(connectionSettings.getAbandonedConnectionTimeout());
            // The parent's values are passed to the update handlers only when a parent model is
            // set, and only after all controls hold the model's values.
            if (this._parentModel != null) {
                highlightGlobalValues(this._parentModel);
            }
        }
    }

    @Override
    public ListenerModel getSettings() {
        // Values are written into the existing settings object in place, so the caller gets the
        // same model instance back. When the model or its settings are null, _model is returned
        // untouched and may itself be null.
        if (this._model != null && this._model.getConnectionSettings() != null) {
            ListenerConnectionSettings connectionSettings = this._model.getConnectionSettings();
            // This is the reverse of the ordinal mapping in assignSettings: a selected index of 1
            // stores _dtList[1].
            connectionSettings.setJDBCDriver(this._dtList[this._jdbcDriverType.getSelectedIndex()]);
            connectionSettings.setInitialPoolSize(this._initPoolSize.getIntValue());
            connectionSettings.setMinimumConnections(this._minConnections.getIntValue());
            connectionSettings.setMaximumConnections(this._maxConnections.getIntValue());
            connectionSettings.setMaximumStatements(this._maxStatements.getIntValue());
            connectionSettings.setInactivityTimeout(this._inactivityTimeout.getIntValue());
            connectionSettings.setAbandonedConnectionTimeout(this._abandonedConnTimeout.getIntValue());
        }
        return this._model;
    }

    @Override
    public void highlightGlobalValues(ListenerModel model) {
        // The given model must have connection settings. Unlike in assignSettings, this is not
        // checked here.
        ListenerConnectionSettings connectionSettings = model.getConnectionSettings();
        updateNumericSpinBoxHandler(this._initPoolSize, connectionSettings.getInitialPoolSize());
        updateNumericSpinBoxHandler(this._minConnections, connectionSettings.getMinimumConnections());
        updateNumericSpinBoxHandler(this._maxConnections, connectionSettings.getMaximumConnections());
        updateNumericSpinBoxHandler(this._maxStatements, connectionSettings.getMaximumStatements());
        updateNumericSpinBoxHandler(this._inactivityTimeout, connectionSettings.getInactivityTimeout());
        updateNumericSpinBoxHandler(this._abandonedConnTimeout, connectionSettings.getAbandonedConnectionTimeout());
        // The driver is compared by ordinal, which uses the same position mapping as the combo.
        updateComboBoxHandler(this._jdbcDriverType, connectionSettings.getJDBCDriver().ordinal());
    }

    @Override
    public boolean isGlobalSettingsChange() {
        // The check applies only to a model without a parent. When a parent exists, the method
        // always returns false. It compares the controls with the values still stored in _model,
        // so it must run before getSettings copies the controls into that model; after that copy
        // every comparison matches and the result is false. _model and its connection settings
        // must be non-null here.
        if (this._parentModel == null) {
            ListenerConnectionSettings connectionSettings = this._model.getConnectionSettings();
            if (this._initPoolSize.getIntValue() != connectionSettings.getInitialPoolSize()
                    || this._minConnections.getIntValue() != connectionSettings.getMinimumConnections()
                    || this._maxConnections.getIntValue() != connectionSettings.getMaximumConnections()
                    || this._maxStatements.getIntValue() != connectionSettings.getMaximumStatements()
                    || this._inactivityTimeout.getIntValue() != connectionSettings.getInactivityTimeout()
                    || this._abandonedConnTimeout.getIntValue() != connectionSettings.getAbandonedConnectionTimeout()
                    || this._jdbcDriverType.getSelectedIndex() != connectionSettings.getJDBCDriver().ordinal()) {
                return true;
            }
        }
        return false;
    }

}
