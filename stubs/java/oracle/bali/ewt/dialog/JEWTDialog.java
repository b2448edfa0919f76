// Stand-in for Oracle BALI's oracle.bali.ewt.dialog.JEWTDialog: a modal JDialog with OK (and Cancel) buttons.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JEWTDialog extends JDialog {

  // Button mask that shows only the OK button.
  private static final int BUTTON_MASK_OK_ONLY = 16;

  private final List<ActionListener> _listeners = new ArrayList<>();
  private boolean _inOk;
  private boolean _closedByOk;

  public JEWTDialog(Frame owner, Component content, String title, int buttonMask) {
    super(owner, title, true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> okPressed());
    buttons.add(ok);
    if (buttonMask != BUTTON_MASK_OK_ONLY) {
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(e -> dispose());
      buttons.add(cancel);
    }
    getContentPane().add(content, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
  }

  public void addActionListener(ActionListener listener) {
    _listeners.add(listener);
  }

  public void setPreferredSize(int width, int height) {
    setPreferredSize(new Dimension(width, height));
  }

  // Shows the dialog modally; true when it was closed through OK.
  public boolean runDialog() {
    _closedByOk = false;
    if (getWidth() == 0 || getHeight() == 0) {
      pack();
    }
    setVisible(true);
    return _closedByOk;
  }

  @Override
  public void dispose() {
    if (_inOk) {
      _closedByOk = true;
    }
    super.dispose();
  }

  private void okPressed() {
    _inOk = true;
    try {
      if (_listeners.isEmpty()) {
        dispose();
        return;
      }
      ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK");
      for (ActionListener listener : new ArrayList<>(_listeners)) {
        listener.actionPerformed(event);
      }
    } finally {
      _inOk = false;
    }
  }
}
