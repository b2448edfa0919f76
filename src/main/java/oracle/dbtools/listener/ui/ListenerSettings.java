/*
 * Serves as the base panel for the listener settings pages. It holds the model being edited, an
 * optional parent model used for comparison and reset, and the grid row of the last row placed.
 * Subclasses call addSettingsPanel while building their controls and initSettings from
 * assignSettings, which adds a reset row below the content when a child model is edited. It also
 * keeps one highlight handler per control, found by the control's hash code; the update helpers
 * either give an existing handler a new parent value or create and attach one. Its default
 * getSettings, isGlobalSettingsChange and highlight methods do nothing, so subclasses override
 * only what they use.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;

public abstract class ListenerSettings extends JPanel implements IListenerSettings {
    /**
     * The model the page reads from and writes to; when initSettings gets no child model it is the
     * parent model itself.
     */
    protected ListenerModel _model;
    /**
     * Set only when a child model is edited; subclasses treat null as editing the global model.
     */
    protected ListenerModel _parentModel;
    /**
     * Grid row of the last row recorded; addResetPanel places its row one below it.
     */
    private int _row;
    /**
     * Maps a control's hashCode to its handler so repeated update calls reuse one listener per
     * control instead of stacking new ones.
     */
    protected HashMap<Integer, Object> _handlers = new HashMap<Integer, Object>();
    
    private String _type = "";
    
    public ListenerSettings() {
    }
    
    public void assignSettings(ListenerModel model) {
    }
    
    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {   
    }
    
    @Override
    public ListenerModel getSettings() {
        return null;
    }
    
    @Override
    public boolean resetSettings() {   
        // Without a parent there is nothing to restore, so false is returned.
        if (_parentModel != null) {
            assignSettings(_parentModel);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean updateSettings() {
        // Called for its side effect of copying the controls into the model; the returned model is
        // ignored and the result is always true.
        getSettings();
        return true;
    }
    
    @Override
    public void highlightGlobalValues() {
        // Passes the stored parent, which may be null; each override decides how it treats null.
        highlightGlobalValues(_parentModel);
    }
    
    public void highlightGlobalValues(ListenerModel parentModel) {
    }
    
    @Override
    public boolean isGlobalSettingsChange() {
        return false;
    }
    
    public void setType(String type) {
        _type = type;
    }
    
    @Override
    public String getType() {
        return _type;
    }
    
    protected void initSettings(ListenerModel parentModel, ListenerModel model, String type) {
        setType(type);
        // A null model means the parent itself is edited: _model becomes the parent, _parentModel
        // keeps its previous value, and no reset row is added. With a child model both are stored,
        // and the reset row is added unless the type is a report type.
        if (model == null) {
            _model = parentModel;
        } else {
            _model = model;
            _parentModel = parentModel;
            if (!isReportType(type)) {
                addResetPanel();
            }
        }
    }
    
    protected void addSettingsPanel(JPanel panel) {
        // Content always goes at row 0 with full weights, so it takes the spare space above the
        // reset row.
        _row = 0;
        
        this.add(panel, new GridBagConstraints(0, _row, 1, 1, 1.0, 1.0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
    }
    
    protected void addResetPanel() {
        JLabel label = new JLabel();
        label.setText(ListenerArb.getString("HIGHLIGHTED_FIELDS"));
        
        ListenerResetSettingsPanel _resetPanel = new ListenerResetSettingsPanel(this);
        
        int row2 = 0;
        int column = 0;
        JPanel itemPanel = new JPanel(new GridBagLayout());
        itemPanel.add(label, new GridBagConstraints(column, row2, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 15), 0, 0));
        column += 1;
        Component glue = Box.createGlue();
        itemPanel.add(glue, new GridBagConstraints(column, row2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 0), 0, 0));
        column += 1;
        itemPanel.add(_resetPanel, new GridBagConstraints(column, row2, 1, 1, 0.0, 0.0,
                GridBagConstraints.FIRST_LINE_END, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        // The pre-increment puts the reset row below the last recorded row, for example at row 1
        // after addSettingsPanel.
        this.add(itemPanel, new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0,
                GridBagConstraints.LAST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 8, 8, 8), 0, 0));
    }
    
    protected void setLastRow(int row) {
        _row = row;
    }
    
    protected int getLastRow() {
        return _row;
    }
    
    /**
     * The handler colors the field as soon as it is built, and the map entry lets later updates
     * find it.
     */
    protected void addTextHandler(JTextComponent textComp, String value) {
        ListenerTextHandler textHandler = new ListenerTextHandler(textComp, value);
        textComp.getDocument().addDocumentListener(textHandler);
        _handlers.put(new Integer(textComp.hashCode()), textHandler);
    }
    
    protected void removeTextHandler(JTextComponent textComp) {
        if (textComp != null) {
            ListenerTextHandler textHandler = (ListenerTextHandler)_handlers.get(new Integer(textComp.hashCode()));
            if (textHandler != null) {
                textComp.getDocument().removeDocumentListener(textHandler);
            }
        }
    }
    
    /**
     * If the control already has a handler, only its parent value changes; otherwise a new handler
     * is created and attached. Calling this on every assign therefore never adds a second
     * listener.
     */
    protected void updateTextHandler(JTextComponent textComp, String value) {
        if (textComp != null) {
            ListenerTextHandler textHandler = (ListenerTextHandler)_handlers.get(new Integer(textComp.hashCode()));
            if (textHandler != null) {
                textHandler.updateGlobalValue(value);
            } else {
                addTextHandler(textComp, value);
            }
        }
    }
    
    protected void addComboBoxHandler(JComboBox comboBox, int value) {
        ListenerComboBoxHandler comboBoxListener = new ListenerComboBoxHandler(comboBox, value);
        comboBox.addItemListener(comboBoxListener);
        _handlers.put(new Integer(comboBox.hashCode()), comboBoxListener);
    }
    
    /**
     * Uses the same lookup-or-create pattern as the text helpers; the spin box and check box
     * helpers below follow it too.
     */
    protected void updateComboBoxHandler(JComboBox comboBox, int value) {
        if (comboBox != null) {
            ListenerComboBoxHandler comboBoxListener = (ListenerComboBoxHandler)_handlers.get(new Integer(comboBox.hashCode()));
            if (comboBoxListener != null) {
                comboBoxListener.updateGlobalValue(value);
            } else {
                addComboBoxHandler(comboBox, value);
            }
        }
    }
    
    protected void addNumericSpinBoxHandler(NumericSpinBox spinBox, int value) {
        ListenerNumericSpinBoxHandler spinBoxListener = new ListenerNumericSpinBoxHandler(spinBox, value);
        spinBox.addChangeListener(spinBoxListener);
        _handlers.put(new Integer(spinBox.hashCode()), spinBoxListener);
    }
    
    protected void updateNumericSpinBoxHandler(NumericSpinBox spinBox, int value) {
        if (spinBox != null) {
            ListenerNumericSpinBoxHandler spinBoxListener = (ListenerNumericSpinBoxHandler)_handlers.get(new Integer(spinBox.hashCode()));
            if (spinBoxListener != null) {
                spinBoxListener.updateGlobalValue(value);
            } else {
                addNumericSpinBoxHandler(spinBox, value);
            }
        }
    }
    
    protected void addCheckBoxHandler(JCheckBox checkBox, boolean value) {
        ListenerCheckBoxHandler checkBoxListener = new ListenerCheckBoxHandler(checkBox, value);
        checkBox.addItemListener(checkBoxListener);
        _handlers.put(new Integer(checkBox.hashCode()), checkBoxListener);
    }
    
    protected void updateCheckBoxHandler(JCheckBox checkBox, boolean value) {
        if (checkBox != null) {
            ListenerCheckBoxHandler checkBoxListener = (ListenerCheckBoxHandler)_handlers.get(new Integer(checkBox.hashCode()));
            if (checkBoxListener != null) {
                checkBoxListener.updateGlobalValue(value);
            } else {
                addCheckBoxHandler(checkBox, value);
            }
        }
    }

    /**
     * Exact, case-sensitive match against five type names; pages of these types get no reset row
     * from initSettings.
     */
    protected boolean isReportType(String type) {
        if (type.equals("Reports") || type.equals("ReportSummaryStatistics") || type.equals("ReportSettingsStatistics") ||
            type.equals("ErrorTracking") || type.equals("ReportLogging")) {
            return true;
        }
        return false;
    }
}
