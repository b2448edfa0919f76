/*
 * Edits one listener setting's two error-reporting flags, debugging and displaying error messages.
 * assignSettings fills the check boxes from the model's report settings. getSettings writes the
 * boxes back into that same object and returns the model. When a parent (global) model is present,
 * each box is also paired with the parent's value through the base class handlers.
 * isGlobalSettingsChange can only report edits made while no parent is set.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerReportSettings;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Listener settings panel for the error reporting options (Environment > Error Reporting).
 */
public class ListenerErrorOptionsPanel extends ListenerSettings {

    private JCheckBox _debugging;
    private JCheckBox _displayErrorMessages;

    public ListenerErrorOptionsPanel() {
        super();
        init();
    }

    private void init() {
        this.setLayout(new GridBagLayout());

        this._debugging = new JCheckBox();
        this._displayErrorMessages = new JCheckBox();

        ResourceUtils.resButton(this._debugging, ListenerArb.getString("DEBUGGING"));
        ResourceUtils.resButton(this._displayErrorMessages, ListenerArb.getString("DISPLAY_ERROR_MESSAGES"));

        // Each check box has its own row in a titled inner panel; only the last row gets a bottom
        // inset of 8, so the border keeps a margin below it.
        int row = 0;
        JPanel errorPanel = new JPanel(new GridBagLayout());
        errorPanel.add(this._debugging, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 8), 0, 0));
        row++;
        errorPanel.add(this._displayErrorMessages, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 8, 8, 8), 0, 0));
        UIUtils.makeTitledBorder(errorPanel, ListenerArb.getString("ERROR_REPORTING_TITLE"));

        row = 0;
        JPanel panel = new JPanel(new GridBagLayout());
        // ++row puts the group in row 1 and the glue in row 2; only the glue has vertical weight
        // 1.0 and fill BOTH, so it takes the spare height and keeps the group at the top.
        panel.add(errorPanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(6, 8, 0, 8), 0, 0));
        Component glue = Box.createGlue();
        panel.add(glue, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
                0, 0), 0, 0));

        addSettingsPanel(panel);
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // initSettings must run first: the next call reads this._model, not the model argument.
        initSettings(parentModel, model, ListenerConstants.ERROR_REPORTING);
        assignSettings(this._model);
    }

    @Override
    public void assignSettings(ListenerModel model) {
        // A null model, or one with no report settings, leaves the boxes as they were.
        if (model != null && model.getReportSettings() != null) {
            ListenerReportSettings reportSettings = model.getReportSettings();
            this._debugging.setSelected(reportSettings.isDebugging());
            this._displayErrorMessages.setSelected(reportSettings.isDisplayErrorMessages());
            // Only a database setting, which has a parent model, gets its boxes paired with the
            // global values.
            if (this._parentModel != null) {
                highlightGlobalValues(this._parentModel);
            }
        }
    }

    @Override
    public ListenerModel getSettings() {
        // Changes the model's report settings in place, so the model returned is the one assigned
        // earlier; with no model, null comes back.
        if (this._model != null && this._model.getReportSettings() != null) {
            ListenerReportSettings reportSettings = this._model.getReportSettings();
            reportSettings.setDebugging(this._debugging.isSelected());
            reportSettings.setDisplayErrorMessages(this._displayErrorMessages.isSelected());
        }
        return this._model;
    }

    @Override
    public void highlightGlobalValues(ListenerModel model) {
        ListenerReportSettings reportSettings = model.getReportSettings();
        updateCheckBoxHandler(this._debugging, reportSettings.isDebugging());
        updateCheckBoxHandler(this._displayErrorMessages, reportSettings.isDisplayErrorMessages());
    }

    @Override
    public boolean isGlobalSettingsChange() {
        // True only for the global setting (no parent) when either box differs from the value held
        // in the model; a database setting always answers false.
        if (this._parentModel == null) {
            ListenerReportSettings reportSettings = this._model.getReportSettings();
            return this._debugging.isSelected() != reportSettings.isDebugging()
                || this._displayErrorMessages.isSelected() != reportSettings.isDisplayErrorMessages();
        }
        return false;
    }
}
