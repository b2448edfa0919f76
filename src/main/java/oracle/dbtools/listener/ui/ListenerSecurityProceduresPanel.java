/*
 * Shows an editable table of procedure names for one of two security lists, chosen by the type
 * string passed to the constructor: allowed procedures, or blocked procedures with an extra check
 * box that disables the exclusion list. Every settings method branches on that type and reads from
 * or writes to the matching list of the model's security settings. When a parent model is present,
 * the table also receives the parent's names to compare against, and reset reloads the parent's
 * values. Any open table edit is committed before names are read, so the last typed cell is
 * included.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerSecuritySettings;
import oracle.ide.util.ResourceUtils;

public class ListenerSecurityProceduresPanel extends ListenerSettings {

    private ListenerNameTablePanel _tablePanel;
    /**
     * Created only for the blocked type and null for the allowed type, so each use sits behind a
     * type check.
     */
    private JCheckBox _exclude;
    /**
     * Compared case-insensitively against "AllowedProcedures" and "BlockedProcedures"; any other
     * value gives a table without type-specific text, and assignSettings and getSettings then
     * leave both lists untouched.
     */
    private String _type;

    public ListenerSecurityProceduresPanel(String type) {
        _type = type;
        init();
    }

    private void init() {
        this.setLayout(new GridBagLayout());
        this.setPreferredSize(new Dimension(300, 275));
        StringBuffer description = new StringBuffer();
        if (_type.equalsIgnoreCase("AllowedProcedures")) {
            description.append(ListenerArb.getString("ALLOWED_PROCEDURE_DESCRIP"));
        } else if (_type.equalsIgnoreCase("BlockedProcedures")) {
            description.append(ListenerArb.getString("BLOCKED_PROCEDURE_DESCRIP"));
            
            _exclude = new JCheckBox();
            ResourceUtils.resButton(_exclude, ListenerArb.getString("DISABLE_EXCLUSION_LIST"));
        }
        // The type-specific text and the wildcard note are joined with two spaces into the single
        // description passed to the table panel.
        description.append("  ");
        description.append(ListenerArb.getString("WILDCARD_QUESTIONMARK_INFO"));
        _tablePanel = new ListenerNameTablePanel(description.toString(), null);
        
        // Rows: the table at 0, the exclusion check box at 1 for the blocked type only, then the
        // glue; blocked puts the glue at row 2 and allowed at row 1.
        int row = 0;
        this.add(_tablePanel, new GridBagConstraints(0, row, 1, 1, 1.0, 1.0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
        
        if (_type.equalsIgnoreCase("BlockedProcedures")) {
            row += 1;
            this.add(_exclude, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
        }
        
        //add glue to keep the components grouped to the main container
        Component glue = Box.createGlue();
        row += 1;
        // The glue's 0.3 weights share the spare space with the table's 1.0, so the table gets
        // most of it.
        this.add(glue, new GridBagConstraints(0, row, 1, 1, 0.3, 0.3,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // Records the glue row so that a reset row added later by initSettings lands just below
        // it: row 3 for blocked and row 2 for allowed.
        this.setLastRow(row);
    }
    
    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // The type string doubles as the settings type; neither procedure type is a report type,
        // so a reset row is added whenever a child model is given.
        initSettings(parentModel, model, _type);
        assignSettings(_model);
    }
    
    @Override
    public void assignSettings(ListenerModel model) {
        if (model == null || model.getSecuritySettings() == null || _type == null) {
            return;
        }

        ListenerSecuritySettings securitySettings = model.getSecuritySettings();
        if (_type.equalsIgnoreCase("AllowedProcedures")) {
            _tablePanel.setNames(securitySettings.getAllowedProcedures());
            // Parent names reach the table only when a parent exists, so the table can compare its
            // own names with the parent's.
            if (_parentModel != null) {
                _tablePanel.setParentNames(_parentModel.getSecuritySettings().getAllowedProcedures());
            }
        } else if (_type.equalsIgnoreCase("BlockedProcedures")) {
            _exclude.setSelected(securitySettings.isDisableExclusionList());
            _tablePanel.setNames(securitySettings.getBlockedProcedures());
            if (_parentModel != null) {
                _tablePanel.setParentNames(_parentModel.getSecuritySettings().getBlockedProcedures());
            }
        }
        
        if (_parentModel != null) {
            highlightGlobalValues(_parentModel);
        }
    }

    @Override
    public ListenerModel getSettings() {
        if (_model == null || _model.getSecuritySettings() == null || _type == null) {
            return _model;
        }
        
        // A cell still being edited holds its text in the editor; stopping the edit commits that
        // text so getNames includes it.
        if (_tablePanel.getTable() != null && _tablePanel.getTable().getCellEditor() != null &&
            _tablePanel.getTable().isEditing()) {
            _tablePanel.getTable().getCellEditor().stopCellEditing();    
        }
        
        ListenerSecuritySettings securitySettings = _model.getSecuritySettings();
        if (_type.equalsIgnoreCase("AllowedProcedures")) {
            // The table's names replace this type's list inside the same model object that is
            // returned.
            securitySettings.setAllowedProcedures(_tablePanel.getNames());
        } else if (_type.equalsIgnoreCase("BlockedProcedures")) {
            securitySettings.setBlockedProcedures(_tablePanel.getNames());
            securitySettings.setDisableExclusionList(_exclude.isSelected());
        }

        return _model;
    }
    
    @Override
    public void highlightGlobalValues(ListenerModel parentModel) {
        if (parentModel == null) {
            return;
        }
        
        ListenerSecuritySettings securitySettings = parentModel.getSecuritySettings();
        // Commits any open edit before the parent names are replaced.
        if (_tablePanel.getTable() != null && _tablePanel.getTable().getCellEditor() != null &&
            _tablePanel.getTable().isEditing()) {
            _tablePanel.getTable().getCellEditor().stopCellEditing();
        }
        
        if (_type.equalsIgnoreCase("BlockedProcedures")) {
            _tablePanel.setParentNames(securitySettings.getBlockedProcedures());
            // The exclusion check box is compared with the parent's setting through the base class
            // handler.
            updateCheckBoxHandler(_exclude, securitySettings.isDisableExclusionList());
        } else if (_type.equalsIgnoreCase("AllowedProcedures")) {
            _tablePanel.setParentNames(securitySettings.getAllowedProcedures());
        }
    }
    
    @Override
    public boolean resetSettings() {
        if (_parentModel != null) {
            // Unlike the base reset, this one empties the table first and then refills it from the
            // parent model's lists.
            _tablePanel.removeAllRows();
            assignSettings(_parentModel);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isGlobalSettingsChange() {
        // Only editing the global model (no parent) can report a change. The model's list and the
        // table's names are compared as comma-delimited strings; for blocked procedures, equal
        // lists still count as a change when the exclusion check box differs from the model.
        if (_parentModel == null) {
            List<String> procedures = null;
            if (_type.equalsIgnoreCase("AllowedProcedures")) {
                procedures = _model.getSecuritySettings().getAllowedProcedures();
            } else if (_type.equalsIgnoreCase("BlockedProcedures")) {
                procedures = _model.getSecuritySettings().getBlockedProcedures();
            }
            
            String parentProceduresStr = ListenerUIUtils.getCommaDelimited(procedures);
            String globalProceduresStr = ListenerUIUtils.getCommaDelimited(_tablePanel.getNames());
            if (!globalProceduresStr.equals(parentProceduresStr)) {
                return true;
            } else {
                if (_type.equalsIgnoreCase("BlockedProcedures")) {
                    if (_exclude.isSelected() != _model.getSecuritySettings().isDisableExclusionList()) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
