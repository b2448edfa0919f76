/*
 * Edits the environment part of a ListenerModel: a document-table field in one titled group, and a
 * default web page, extension classes and a record-procedure check box in another.
 * assignSettings(parent, model) stores the models under the ENVIRONMENT key and loads the fields
 * from the model, passing the parent's values to highlightGlobalValues when a parent exists.
 * getSettings copies the fields back into the same settings object as typed, and
 * isGlobalSettingsChange compares them with it only when there is no parent model.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerEnvironmentSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Unlike the connection panel, it registers no listeners; every value is read from the fields only
 * when getSettings or isGlobalSettingsChange runs.
 */
public class ListenerEnvironmentPanel extends ListenerSettings {

    private JTextField _defaultWebPage;
    private JTextField _docTable;
    private JTextField _extClasses;
    private JCheckBox _recordProcedure;

    public ListenerEnvironmentPanel() {
        init();
    }
    /**
     * Lays out two titled groups in a wrapper panel and hands that wrapper to addSettingsPanel,
     * instead of adding components to this panel directly.
     */
    private void init() {
        this.setLayout(new GridBagLayout());

        _defaultWebPage = new JTextField();
        _docTable = new JTextField();
        _extClasses = new JTextField();
        _recordProcedure = new JCheckBox();

        JLabel defaultWebPageLabel = new JLabel();
        JLabel docTableLabel = new JLabel();
        JLabel extClassesLabel = new JLabel();

        ResourceUtils.resLabel(defaultWebPageLabel, _defaultWebPage, ListenerArb.getString("DEFAULT_WEB_PAGE"));
        ResourceUtils.resLabel(docTableLabel, _docTable, ListenerArb.getString("DOC_TABLE"));
        ResourceUtils.resLabel(extClassesLabel, _extClasses, ListenerArb.getString("EXTENSION_CLASSES"));
        ResourceUtils.resButton(_recordProcedure, ListenerArb.getString("RECORDER_PROCEDURE"));

        int row = 0;
        JPanel docPanel = new JPanel(new GridBagLayout());
        docPanel.add(docTableLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 6), 0, 0));
        docPanel.add(_docTable, new GridBagConstraints(1, row, 1, 1, .5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
        UIUtils.makeTitledBorder(docPanel, ListenerArb.getString("APEX_LABEL"));

        row = 0;
        JPanel gatewayPanel = new JPanel(new GridBagLayout());
        gatewayPanel.add(defaultWebPageLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 6), 0, 0));
        gatewayPanel.add(_defaultWebPage, new GridBagConstraints(1, row, 1, 1, .5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

        gatewayPanel.add(extClassesLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 6), 0, 0));
        gatewayPanel.add(_extClasses, new GridBagConstraints(1, row, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));

        gatewayPanel.add(_recordProcedure, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        UIUtils.makeTitledBorder(gatewayPanel, ListenerArb.getString("GATEWAY_LABEL"));

        // The row counter is reset and then pre-incremented, so the groups land in rows 1 and 2
        // and the glue in row 3. GridBagLayout uses only their order, so the empty row 0 takes no
        // space.
        row = 0;
        JPanel panel = new JPanel(new GridBagLayout());

        panel.add(docPanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));
        panel.add(gatewayPanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

        Component glue = Box.createGlue();
        // Glue with weight 1.0 takes the leftover height, keeping both groups at the top.
        panel.add(glue, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        addSettingsPanel(panel);
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        initSettings(parentModel, model, ListenerConstants.ENVIRONMENT);
        assignSettings(_model);
    }

    @Override
    public void assignSettings(ListenerModel model) {
        // With no model or no environment settings, the fields keep whatever they showed; there is
        // no reset branch here.
        if (model != null && model.getEnvironmentSettings() != null) {
            ListenerEnvironmentSettings settings = model.getEnvironmentSettings();

            _defaultWebPage.setText(settings.getDefaultWebPage());
            _docTable.setText(settings.getDocTable());
            _extClasses.setText(settings.getExtensionClasses());
            _recordProcedure.setSelected(settings.isRecordProcedure());

            // Called only after every field is filled, and only when a parent model exists.
            if (_parentModel != null) {
                highlightGlobalValues(_parentModel);
            }
        }
    }

    @Override
    public ListenerModel getSettings() {
        // Unlike the connection panel, text is stored untrimmed, exactly as typed. With no model
        // or settings nothing is written and _model is returned unchanged.
        if (_model != null && _model.getEnvironmentSettings() != null) {
            ListenerEnvironmentSettings environmentSettings = _model.getEnvironmentSettings();
            environmentSettings.setDefaultWebPage(_defaultWebPage.getText());
            environmentSettings.setDocTable(_docTable.getText());
            environmentSettings.setExtensionClasses(_extClasses.getText());
            environmentSettings.setRecordProcedure(_recordProcedure.isSelected());
        }
        return _model;
    }

    @Override
    public void highlightGlobalValues(ListenerModel model) {
        // Reads the given model's environment settings without a null check; within this file it
        // is called only with a non-null _parentModel.
        ListenerEnvironmentSettings settings = model.getEnvironmentSettings();
        updateTextHandler(_defaultWebPage, settings.getDefaultWebPage());
        updateTextHandler(_docTable, settings.getDocTable());
        updateTextHandler(_extClasses, settings.getExtensionClasses());
        updateCheckBoxHandler(_recordProcedure, settings.isRecordProcedure());
    }

    @Override
    public boolean isGlobalSettingsChange() {
        // Returns false whenever a parent model exists. Fields are compared with the stored
        // settings as they are, and the check box as a boolean, so toggling it and back counts as
        // no change.
        if (_parentModel == null) {
            final ListenerEnvironmentSettings settings = _model.getEnvironmentSettings();
            if (!Objects.equals(_defaultWebPage.getText(), settings.getDefaultWebPage())) {
                return true;
            }
            if (!Objects.equals(_docTable.getText(), settings.getDocTable())) {
                return true;
            }
            if (!Objects.equals(_extClasses.getText(), settings.getExtensionClasses())) {
                return true;
            }
            if (_recordProcedure.isSelected() != settings.isRecordProcedure()) {
                return true;
            }
        }
        return false;
    }

}
