// Stand-in for Oracle BALI's oracle.bali.ewt.spinBox.NumericSpinBox: a JSpinner over a range of ints.
package oracle.bali.ewt.spinBox;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.plaf.UIResource;

public class NumericSpinBox extends JSpinner {

  private final int _min;
  private final int _max;

  public NumericSpinBox(int min, int max) {
    super(new SpinnerNumberModel(min, min, max, 1));
    _min = min;
    _max = max;
  }

  public int getIntValue() {
    return ((Number) getValue()).intValue();
  }

  public void setIntValue(int value) {
    setValue(Integer.valueOf(Math.max(_min, Math.min(_max, value))));
  }

  // The background is the one of the text field, so that a colour set by the caller shows.
  @Override
  public Color getBackground() {
    JComponent editor = getEditor();
    if (editor instanceof DefaultEditor) {
      return ((DefaultEditor) editor).getTextField().getBackground();
    }
    return super.getBackground();
  }

  @Override
  public void setBackground(Color color) {
    super.setBackground(color);
    JComponent editor = getEditor();
    if (editor instanceof DefaultEditor && !(color instanceof UIResource)) {
      ((DefaultEditor) editor).getTextField().setBackground(color);
    }
  }
}
