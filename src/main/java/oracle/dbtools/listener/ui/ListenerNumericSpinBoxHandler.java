package oracle.dbtools.listener.ui;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.spinBox.NumericSpinBox;

/**
 * Handler class for NumericSpinBox components.
 * In order to tell the user that the value of this numeric field is equal to the global value it will 
 * highlight the background so that it is obvious to the user. 
 * If the value of the numeric field does not equal the global value then the highlighted background
 * is removed so that it is standard for the user.
 */
public class ListenerNumericSpinBoxHandler implements ChangeListener {
	
	private NumericSpinBox _numericSpinBox;
	private Color _origBGColor;
	private int _globalValue;
	private Color _globalBGColor;
	private boolean _isGlobalDisplay = false;
	
	/**
	 * Constructor
	 * @param spinBox
	 * @param globalValue
	 */
	ListenerNumericSpinBoxHandler(NumericSpinBox spinBox, int globalValue) {
		
		_numericSpinBox = spinBox;
		
		// Copies the starting background into a new Color so the same color can be restored when
		// the value stops matching the global value.
		_origBGColor = new Color(_numericSpinBox.getBackground().getRGB());
		_globalBGColor = ListenerUIUtils.getHighlightBackgroundColor();
		_globalValue = globalValue;
		
		// Highlights at once, so a field that starts at the global value is shown highlighted
		// before any change event arrives.
		updateNumericField(_numericSpinBox.getIntValue());

	}
	
	/**
	 * Override the stateChanged method so when the underlying value changes it handles formatting. 
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		updateNumericField(_numericSpinBox.getIntValue());
	}
	
	/**
	 * The global value has changed so update the state.
	 * @param globalValue
	 */
	public void updateGlobalValue(int globalValue) {
		// Only a different global value triggers a recheck and repaint; passing the current value
		// does nothing.
		if (_globalValue != globalValue) {	
			_globalValue = globalValue;
			updateNumericField(_numericSpinBox.getIntValue()); 
			_numericSpinBox.revalidate();
			_numericSpinBox.repaint();
		}
	}
	
	/**
	 * Determine if the value of the numeric field is the same as the global value then highlight
	 * it. If it is not the global value then don't highlight it.
	 * @param numericValue
	 */
	private void updateNumericField(int numericValue) {
			
		// _isGlobalDisplay tracks the shown state, so setBackground is called only when the
		// highlight switches on or off.
		if (numericValue == _globalValue) { 
			if (!_isGlobalDisplay) { 
				_numericSpinBox.setBackground(_globalBGColor);
				_isGlobalDisplay = true;
			}
		} else { 
			if (_isGlobalDisplay) { 
				_numericSpinBox.setBackground(_origBGColor);   
				_isGlobalDisplay = false;
			}
		}
			
	}
	
}
