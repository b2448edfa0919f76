/*
 * Edits one listener setting's Excel upload options, as set by three check boxes and a text field.
 * The boxes set whether a file creates a collection, whether all worksheets share one collection
 * and whether the worksheet name becomes the collection name; the text field holds the collection
 * name. assignSettings copies the model's report settings into the widgets, and getSettings copies
 * them back into the same object. For a database setting, each widget is also paired with the
 * parent's value through the base class handlers. assignSettings with both models must come before
 * getSettings or isGlobalSettingsChange, because both read the stored model.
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
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerReportSettings;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Listener settings panel for the Excel upload options.
 */
public class ListenerExcelPanel extends ListenerSettings {

    private JCheckBox _createCollection;
    private JCheckBox _oneCollection;
    private JCheckBox _useSheetName;
    private JTextField _collectionName;

    public ListenerExcelPanel() {
        super();
        init();
    }

    private void init() {
        this.setLayout(new GridBagLayout());

        this._createCollection = new JCheckBox();
        this._oneCollection = new JCheckBox();
        this._useSheetName = new JCheckBox();
        this._collectionName = new JTextField();

        JLabel collectionNameLabel = new JLabel();

        ResourceUtils.resButton(this._createCollection, ListenerArb.getString("CREATE_COLLECTION_FROM_EXCEL"));
        ResourceUtils.resButton(this._oneCollection, ListenerArb.getString("PUT_WORKSHEETS_IN_ONE_COLLECTION"));
        ResourceUtils.resButton(this._useSheetName, ListenerArb.getString("USE_WORKSHEET_NAME"));
        ResourceUtils.resLabel(collectionNameLabel, this._collectionName, ListenerArb.getString("COLLECTION_NAME"));

        // Each check box spans both grid columns; the fourth row splits into the label in column 0
        // and the name field in column 1.
        int row = 0;
        JPanel excelPanel = new JPanel(new GridBagLayout());
        excelPanel.add(this._createCollection, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 8), 0, 0));
        row++;
        excelPanel.add(this._oneCollection, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 8), 0, 0));
        row++;
        excelPanel.add(this._useSheetName, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 8), 0, 0));
        row++;
        excelPanel.add(collectionNameLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets(6, 8, 8, 6), 0, 0));
        // Only the field has horizontal weight 1.0, so extra width goes to it and the label keeps
        // its natural size.
        excelPanel.add(this._collectionName, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 8, 8), 0, 0));
        UIUtils.makeTitledBorder(excelPanel, ListenerArb.getString("EXCEL_TITLE"));

        row = 0;
        JPanel panel = new JPanel(new GridBagLayout());
        // The group sits in row 1 with no vertical weight; the glue in row 2 takes the spare
        // height, so the group stays at the top.
        panel.add(excelPanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(6, 8, 0, 8), 0, 0));
        Component glue = Box.createGlue();
        panel.add(glue, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
                0, 0), 0, 0));

        addSettingsPanel(panel);
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // initSettings comes first because the next line passes this._model, not the model
        // argument.
        initSettings(parentModel, model, ListenerConstants.EXCEL);
        assignSettings(this._model);
    }

    @Override
    public void assignSettings(ListenerModel model) {
        // With a null model or no report settings, the widgets keep their current state.
        if (model != null && model.getReportSettings() != null) {
            ListenerReportSettings settings = model.getReportSettings();
            this._createCollection.setSelected(settings.isCreateCollectionFromExcelFile());
            this._oneCollection.setSelected(settings.isPutWorkSheetsInOneCollection());
            this._useSheetName.setSelected(settings.isUseWorkSheetNameAsCollectionName());
            this._collectionName.setText(settings.getCollectionName());
            if (this._parentModel != null) {
                highlightGlobalValues(this._parentModel);
            }
        }
    }

    @Override
    public ListenerModel getSettings() {
        // Updates the model's report settings in place and returns the same model, or null when
        // none was assigned.
        if (this._model != null && this._model.getReportSettings() != null) {
            ListenerReportSettings settings = this._model.getReportSettings();
            settings.setCreateCollectionFromExcelFile(this._createCollection.isSelected());
            settings.setPutWorkSheetsInOneCollection(this._oneCollection.isSelected());
            settings.setUseWorkSheetNameAsCollectionName(this._useSheetName.isSelected());
            settings.setCollectionName(this._collectionName.getText());
        }
        return this._model;
    }

    @Override
    public void highlightGlobalValues(ListenerModel model) {
        ListenerReportSettings settings = model.getReportSettings();
        updateCheckBoxHandler(this._createCollection, settings.isCreateCollectionFromExcelFile());
        updateCheckBoxHandler(this._oneCollection, settings.isPutWorkSheetsInOneCollection());
        updateCheckBoxHandler(this._useSheetName, settings.isUseWorkSheetNameAsCollectionName());
        // The text field goes through the text handler and the boxes through the check box
        // handler, each given the parent's value.
        updateTextHandler(this._collectionName, settings.getCollectionName());
    }

    @Override
    public boolean isGlobalSettingsChange() {
        // Only the global setting, which has no parent, can report a change; it compares each
        // widget with the stored value. Objects.equals lets the stored collection name be null
        // without throwing.
        if (this._parentModel == null) {
            ListenerReportSettings settings = this._model.getReportSettings();
            return this._createCollection.isSelected() != settings.isCreateCollectionFromExcelFile()
                || this._oneCollection.isSelected() != settings.isPutWorkSheetsInOneCollection()
                || this._useSheetName.isSelected() != settings.isUseWorkSheetNameAsCollectionName()
                || !Objects.equals(this._collectionName.getText(), settings.getCollectionName());
        }
        return false;
    }
}
