/*
 * Builds the logging settings form: a logging check box, a keep-recent-messages check box, a
 * maximum-entries spin box, a read-only total-entries field and a clear button. The two-argument
 * assignSettings prepares the inherited state, loads the report settings and fills the total count
 * and button state. It then ties the spin box's enabled state to the keep-messages check box.
 * getSettings writes every control back into the same model, including the total parsed from the
 * text field. The clear button changes only the displayed count, and that count reaches the model
 * the next time getSettings runs.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerReportSettings;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Listener settings panel for the logging options.
 */
public class ListenerLogOptionsPanel extends ListenerSettings {

    private JCheckBox _logging;
    private JCheckBox _keepLogMessages;
    private NumericSpinBox _maxLogEntries;
    /**
     * Shows the stored log-entry count. getSettings parses this text as an int, so it must hold a
     * number whenever the model has report settings.
     */
    private JTextField _totalLogEntries;
    private JButton _clearLogEntriesBtn;

    public ListenerLogOptionsPanel() {
        super();
        init();
    }

    private void init() {
        this.setLayout(new GridBagLayout());

        this._logging = new JCheckBox();
        this._keepLogMessages = new JCheckBox();
        this._totalLogEntries = new JTextField();
        this._clearLogEntriesBtn = new JButton();

        // The maximum number of kept entries is limited to the range 1 to 100000.
        this._maxLogEntries = new NumericSpinBox(1, 100000);

        JLabel maxLogEntriesLabel = new JLabel();
        JLabel totalLogEntriesLabel = new JLabel();

        ResourceUtils.resButton(this._logging, ListenerArb.getString("LOGGING"));
        ResourceUtils.resButton(this._keepLogMessages, ListenerArb.getString("KEEP_RECENT_LOG_MSGS"));

        ResourceUtils.resLabel(maxLogEntriesLabel, this._maxLogEntries, ListenerArb.getString("MAX_LOG_ENTRIES"));
        ResourceUtils.resLabel(totalLogEntriesLabel, this._totalLogEntries, ListenerArb.getString("TOTAL_LOG_ENTRIES"));
        ResourceUtils.resButton(this._clearLogEntriesBtn, ListenerArb.getString("CLEAR_ENTRIES_BUTTON"));

        int row = 0;
        JPanel logEntriesPanel = new JPanel(new GridBagLayout());
        logEntriesPanel.add(maxLogEntriesLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.NONE, new Insets(6, 8, 0, 6), 0, 0));
        logEntriesPanel.add(this._maxLogEntries, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0));
        row++;
        logEntriesPanel.add(totalLogEntriesLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.NONE, new Insets(6, 8, 8, 6), 0, 0));
        logEntriesPanel.add(this._totalLogEntries, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 8, 5), 0, 0));
        // The clear button sits in column 2 on the same row as the total it resets.
        logEntriesPanel.add(this._clearLogEntriesBtn, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.NONE, new Insets(6, 0, 8, 8), 0, 0));

        row = 0;
        JPanel loggingPanel = new JPanel(new GridBagLayout());
        loggingPanel.add(this._logging, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(6, 8, 0, 8), 0, 0));
        row++;
        loggingPanel.add(this._keepLogMessages, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 8), 0, 0));

        row = 0;
        JPanel outerPanel = new JPanel(new GridBagLayout());
        // Both sub-panels take 0.5 horizontal weight, while the glue in column 1 takes 1.0 and
        // absorbs the remaining width.
        outerPanel.add(loggingPanel, new GridBagConstraints(0, row, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(2, 8, 0, 8), 0, 0));
        outerPanel.add(Box.createGlue(), new GridBagConstraints(1, row, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        row++;
        outerPanel.add(logEntriesPanel, new GridBagConstraints(0, row, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(2, 8, 0, 8), 0, 0));

        UIUtils.makeTitledBorder(outerPanel, ListenerArb.getString("LOGGING"));

        row = 0;
        // The pre-increment puts outerPanel in row 1 and the glue in row 2, leaving row 0 empty,
        // so setLastRow receives 2.
        this.add(outerPanel, new GridBagConstraints(0, ++row, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(6, 8, 0, 8), 0, 0));
        Component glue = Box.createGlue();
        this.add(glue, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
                0, 0), 0, 0));

        setLastRow(row);

        /* Handle the actionListeners */
        this._clearLogEntriesBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The count is set to 0 only on screen. The button is then disabled, and only the
                // two-argument assignSettings enables it again, when the model's total is above 0.
                _totalLogEntries.setText(Integer.toString(0));
                _clearLogEntriesBtn.setEnabled(false);
            }
        });
    }

    /**
     * The maximum-entries value can be edited only while keep-recent-messages is checked.
     */
    private void enableDisableLogEntries() {
        this._maxLogEntries.setEnabled(this._keepLogMessages.isSelected());
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        initSettings(parentModel, model, "Logging");
        assignSettings(this._model);
        // The total and the button state are loaded only by this overload, not by the one-argument
        // assignSettings. The field is always disabled, and the button is enabled only for a
        // positive total: 0 disables it, 5 enables it.
        if (this._model != null && this._model.getReportSettings() != null) {
            ListenerReportSettings reportSettings = this._model.getReportSettings();
            this._totalLogEntries.setText(Integer.toString(reportSettings.getTotalLogEntries()));
            this._totalLogEntries.setEnabled(false);
            this._clearLogEntriesBtn.setEnabled(reportSettings.getTotalLogEntries() > 0);
        }

        // A new listener is attached on every call, so repeated calls stack listeners. Each
        // listener only reapplies the enabled state, so the extra copies change no result.
        this._keepLogMessages.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                try {
                    enableDisableLogEntries();
                } catch (Exception e) {
                    // ignore
                }
            }
        });

        // On the first call, the check box was set by assignSettings(this._model) before any
        // listener existed. This direct call is what brings the spin box's enabled state in line
        // with the loaded value.
        this.enableDisableLogEntries();
    }

    @Override
    public void assignSettings(ListenerModel model) {
        // A null model, or a model without report settings, leaves the controls unchanged.
        if (model != null && model.getReportSettings() != null) {
            ListenerReportSettings reportSettings = model.getReportSettings();
            this._logging.setSelected(reportSettings.isLogging());
            this._keepLogMessages.setSelected(reportSettings.isKeepLogMessages());
            this._maxLogEntries.setIntValue(reportSettings.getMaxLogEntries());
            if (this._parentModel != null) {
                highlightGlobalValues(this._parentModel);
            }
        }
    }

    @Override
    public ListenerModel getSettings() {
        // Values are written in place into the model's report settings, and the same model is
        // returned, or null when none was assigned.
        if (this._model != null && this._model.getReportSettings() != null) {
            ListenerReportSettings reportSettings = this._model.getReportSettings();
            reportSettings.setLogging(this._logging.isSelected());
            reportSettings.setKeepLogMessages(this._keepLogMessages.isSelected());
            reportSettings.setMaxLogEntries(this._maxLogEntries.getIntValue());
            reportSettings.setTotalLogEntries(Integer.parseInt(this._totalLogEntries.getText()));
        }
        return this._model;
    }

    @Override
    public void highlightGlobalValues(ListenerModel model) {
        // The given model must have report settings, and this is not checked here. The
        // total-entries field is not passed to any handler.
        ListenerReportSettings reportSettings = model.getReportSettings();
        updateNumericSpinBoxHandler(this._maxLogEntries, reportSettings.getMaxLogEntries());
        updateCheckBoxHandler(this._logging, reportSettings.isLogging());
        updateCheckBoxHandler(this._keepLogMessages, reportSettings.isKeepLogMessages());
    }

}
