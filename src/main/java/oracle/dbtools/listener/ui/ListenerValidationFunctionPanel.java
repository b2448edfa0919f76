/*
 * Shows and edits the validation function held in a listener model's security settings, using a
 * combo box for its type and a text area for its body. assignSettings(parent, model) stores both
 * models through initSettings and fills the widgets from the local model. When a parent model
 * exists, it highlights the values that match it. getSettings writes the widget contents back into
 * the same local model. The combo index is used as the enum ordinal in both directions, and the
 * combo's background takes the highlight color while its selection equals the parent model's type.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerSecuritySettings;
import oracle.ide.util.ResourceUtils;

public class ListenerValidationFunctionPanel extends ListenerSettings{

    private JTextArea _validationFunction;
    private JComboBox _vfType;
    private Color _globalBGColor;
    private Color _origVFTypeBGColor;
    /**
     * Ordinal of the parent model's validation function type, set by highlightGlobalValues; it
     * stays 0 until that method has run.
     */
    private int _globalVFType;
    
    /** Determines whether the highlight of the global value is showing in the field */
    private boolean _isGlobalShowing = false;

    public ListenerValidationFunctionPanel() {
        super();
        init();
    }

    private void init(){
        setLayout(new GridBagLayout());
        // The item order must follow the declaration order of VALIDATION_FUNCTION_TYPE, because
        // assignSettings selects by ordinal() and getSettings maps the selected index back through
        // values().
        String[] fields = new String[] { ListenerSecuritySettings.VALIDATION_FUNCTION_TYPE.PL_SQL.getNLS(),
				ListenerSecuritySettings.VALIDATION_FUNCTION_TYPE.JAVASCRIPT.getNLS() };
        _vfType = new JComboBox(fields);
        _vfType.setSelectedIndex(0);
        setPreferredSize(new Dimension(200,200));
        _validationFunction = new JTextArea();
        JLabel vfDescript = new JLabel();
        JLabel vfTypeLabel = new JLabel();
        
        // Label
        ResourceUtils.resLabel(vfDescript, _validationFunction, ListenerArb.getString("VALIDATION_FUNCTION"));
        ResourceUtils.resLabel(vfTypeLabel, _vfType, ListenerArb.getString("VALIDATION_FUNC_TYPE"));
  
        JTextPane restrictFunctionDescript = new JTextPane();
        restrictFunctionDescript.setPreferredSize(new Dimension(200, 35));
        restrictFunctionDescript.setText(ListenerArb.getString("VALIDATION_FUNCTION_DESCRIP"));
        restrictFunctionDescript.setEditable(false);
        restrictFunctionDescript.setOpaque(false);
        restrictFunctionDescript.setRequestFocusEnabled(false);
        restrictFunctionDescript.setFocusable(false);
        
        _validationFunction.setRows(5);
        _validationFunction.setLineWrap(true);
        _validationFunction.setWrapStyleWord(true);
        
        Dimension disc = new Dimension(200,300);
        _validationFunction.setSize(disc);
        _validationFunction.setMinimumSize(disc);
        // Line wrapping is on and the horizontal bar is never shown, so long text wraps by word
        // and scrolls only downward.
        JScrollPane discSpane = new JScrollPane (_validationFunction,            
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JPanel tempPanel = new JPanel(new GridBagLayout());
        tempPanel.add(vfTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 6), 0, 0));
        tempPanel.add(_vfType, new GridBagConstraints(1, 0, 1, 1, 0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        tempPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 1, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        int line = 0;
        JPanel settingsPanel = new JPanel(new GridBagLayout());
        settingsPanel.add(tempPanel, new GridBagConstraints(0, line, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(8, 8, 0, 6), 0, 0));
        settingsPanel.add(Box.createGlue(), new GridBagConstraints(0, ++line, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        settingsPanel.add(restrictFunctionDescript, new GridBagConstraints(0, ++line, 1, 1, 0.4, .4, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
                new Insets(8, 8, 0, 8), 0, 0));
        settingsPanel.add(vfDescript, new GridBagConstraints(0, ++line, 1, 1, 0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                new Insets(8, 8, 0, 6), 0, 0));
        settingsPanel.add(discSpane, new GridBagConstraints(0, ++line, 1, 2, 1, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
                new Insets(8, 8, 0, 8), 0, 0));

        settingsPanel.add(Box.createGlue(), new GridBagConstraints(0, ++line, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        addSettingsPanel(settingsPanel);
    }
    
    /**
     * Applies the highlight while the selected type equals the parent's type. When they differ, it
     * restores the cached original color, but only if the highlight was showing, so a background
     * this method never set is left alone. Example: the parent type is index 1 and index 1 is
     * highlighted; the user picks index 0, so the background returns to the original and the flag
     * clears.
     */
    private void updateValidationFunctionTypeBGColor(){
        // Update text color to indicate value passed from global value
    	if (_vfType.getSelectedIndex()== _globalVFType){
    		_vfType.setBackground(_globalBGColor);
    		_isGlobalShowing = true;
    	}else{
    		if (_isGlobalShowing){
    			_vfType.setBackground(_origVFTypeBGColor);
    			_isGlobalShowing = false;
    		}    		
    	}
    }
    
    @Override
    public void assignSettings(ListenerModel parentModel,ListenerModel model) {
        // Set global and local model
        initSettings(parentModel, model, "ValidationFunction");
        
        // Cache VF Type original color and global color
        _origVFTypeBGColor = new Color(_vfType.getBackground().getRGB());
        // Both colors must be cached before the assignSettings(_model) call below, because that
        // call can reach updateValidationFunctionTypeBGColor, which applies them. The original is
        // copied into a new Color from its RGB value.
        _globalBGColor = ListenerUIUtils.getHighlightBackgroundColor();

        // Populate panel from local model
        assignSettings(_model);
        
        // Update text color for local model setting above global setting
        if (model != null){    
          // The listener is added only after the widgets are filled, so the selection made by
          // assignSettings does not fire it. Later selections recheck the highlight, and any
          // exception from that recheck is discarded.
          _vfType.addItemListener(new ItemListener(){

            @Override
            public void itemStateChanged(ItemEvent e){
              try{
                updateValidationFunctionTypeBGColor();
              }catch (Exception event){
                // ignore
              }
            }});
    }
    }
    @Override
    public void assignSettings(ListenerModel model){
        // A null model, or null security settings, leaves the widgets unchanged.
        if ((model != null) && (model.getSecuritySettings() != null)) {
            _vfType.setSelectedIndex(model.getSecuritySettings().getValidationFunctionType().ordinal());
            _validationFunction.setText(model.getSecuritySettings().getValidationFunction());
      
            // If global model is provided, check for global values
            if (_parentModel != null)
                highlightGlobalValues(_parentModel);
        }
        
    }
    @Override
    public ListenerModel getSettings(){
        if ((_model != null) && (_model.getSecuritySettings() != null)) {
            _model.getSecuritySettings().setValidationFunction(_validationFunction.getText());
            // Converts the combo index back to the enum, e.g. index 1 becomes values()[1].
            _model.getSecuritySettings().setValidationFunctionType(ListenerSecuritySettings.VALIDATION_FUNCTION_TYPE.values()[_vfType.getSelectedIndex()]);
        }
        return _model;
    }
    /**
     * Expects the model and its security settings to be non-null. It passes the parent's function
     * text to updateTextHandler and records the parent's type before recoloring the combo.
     */
    @Override
    public void highlightGlobalValues(ListenerModel model){
        updateTextHandler(_validationFunction, model.getSecuritySettings().getValidationFunction());
        _globalVFType = model.getSecuritySettings().getValidationFunctionType().ordinal();
        updateValidationFunctionTypeBGColor();
    }
    /**
     * Reports a change only when no parent model was given, and then compares the shown text and
     * type against _model, which must be non-null. Objects.equals treats a stored null function
     * and an empty text area as different, so that case returns true.
     */
    @Override
    public boolean isGlobalSettingsChange(){
          // Check if representative value changed
        if ((_parentModel == null) && ((!Objects.equals(_validationFunction.getText(), _model.getSecuritySettings().getValidationFunction()))||(_vfType.getSelectedIndex()!= _model.getSecuritySettings().getValidationFunctionType().ordinal())))
            return true;
        return false;
    }

}
