/*
 * Keeps a text component's background in the highlight color while its text equals a given global
 * value, or while both are empty, and in its original color otherwise. It listens to the
 * component's document, and a length check skips most edits that cannot change the state.
 * updateGlobalValue changes the value being compared and re-evaluates the field at once.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/*
 * 
 * This class handles any text and/or format changes when a user tries to type 
 * 
 */
public class ListenerTextHandler implements DocumentListener {

    private JTextComponent _textComponent;
    /**
     * Copied as an opaque color from the RGB value at construction and restored whenever the text
     * stops matching.
     */
    private Color _origBGColor;
    private Color _globalBGColor;
    
    private String _globalValue;
    
    /**
     * Starts true, so the first non-matching check restores the original background; afterwards it
     * lets updateTextField skip setting that background again.
     */
    private boolean _isGlobalDisplay = true;
    
    public ListenerTextHandler(JTextComponent textComp, String globalValue) {
        _textComponent = textComp;
        _origBGColor = new Color(textComp.getBackground().getRGB());
        _globalBGColor = ListenerUIUtils.getHighlightBackgroundColor();
        
        _globalValue = globalValue;
        
        // Evaluated at once so the field has the right color before any edit.
        updateTextField(_textComponent.getText());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        try {
            if (checkHighlighter(e)) {
                updateTextField(e.getDocument().getText(0, e.getDocument().getLength()));
            }
        } catch (BadLocationException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        try {
            if (checkHighlighter(e)) {
                updateTextField(e.getDocument().getText(0, e.getDocument().getLength()));
            }
        } catch (BadLocationException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        try {
            if (checkHighlighter(e)) {
                updateTextField(e.getDocument().getText(0, e.getDocument().getLength()));
            }
        } catch (BadLocationException exception) {
            exception.printStackTrace();
        }
    }
    
    public void updateGlobalValue(String globalValue) {
        // Skips the update when the new value is the same object or an equal string; a change from
        // or to null still goes through.
        if (_globalValue != globalValue &&
            (_globalValue == null || !_globalValue.equals(globalValue))) {
            _globalValue = globalValue;
            updateTextField(_textComponent.getText());
            _textComponent.revalidate();
            _textComponent.repaint();
        }
    }

    private void updateTextField(String text) {
        if (compareEmptyValue(text) || text == _globalValue || text.equals(_globalValue)) {
            _textComponent.setBackground(_globalBGColor);
            _isGlobalDisplay = true;
            
        } else if (_isGlobalDisplay) {
            _textComponent.setBackground(_origBGColor);
            _isGlobalDisplay = false;
        }
    }

    private boolean compareEmptyValue(String value) {
        if ((value == null || value.isEmpty()) && (_globalValue == null || _globalValue.isEmpty())) {
            return true;
        }
        return false;
    }
    
    /**
     * Decides whether an edit needs a full comparison. It always does while the field is
     * highlighted, since any edit may end the match; otherwise only when the document length
     * equals the global value's length or both are empty. With global "8080", the text "808" is
     * skipped, and typing one more character makes the length 4 and triggers the comparison.
     */
    private boolean checkHighlighter(DocumentEvent e) {
        try {
            if (_isGlobalDisplay) {
                return true;
            }
            if (_globalValue != null && e.getDocument().getLength() == _globalValue.length()) {
                return true;
            }
            if (compareEmptyValue(e.getDocument().getText(0, e.getDocument().getLength()))) {
                return true;
            }
        } catch (BadLocationException b) {
            b.printStackTrace();
        }
        
        return false;
    }
}
