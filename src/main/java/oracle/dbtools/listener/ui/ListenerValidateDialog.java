/*
 * Validates a listener model's database settings and shows the result, all from the constructor. A
 * ListenerValidator checks the model. Its outcome, either the success text or the validator's
 * admin error message, goes into a read-only, word-wrapped text area. That text area is placed in
 * a one-page dialog centered on the IDE main window and shown with runDialog. Any exception thrown
 * while the dialog is created or run is caught and dropped.
 */
package oracle.dbtools.listener.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.utils.ListenerValidator;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;

public class ListenerValidateDialog {

    public ListenerValidateDialog(ListenerModel model) {
      init(model);      
    }
    
    private void init(ListenerModel model) {
      
      ListenerValidator validator = new ListenerValidator(model);
     
              // Holds the text to display: the success message when the settings pass, otherwise
              // the validator's error text.
              String isValidDBSettings ;
              if (validator.isValidDBSettings()) {
                isValidDBSettings = ListenerArb.getString("TEST_SETTINGS_SUCCESS");
              } else {
                isValidDBSettings = validator.getAdminErrorMessage();
              }

      JPanel mainPanel = new JPanel(new GridBagLayout());
      JTextArea messageArea = new JTextArea();

      JLabel messageLabel = new JLabel();
      // Binds the label's text and mnemonic to the message area.
      ResourceUtils.resLabel(messageLabel, messageArea, ListenerArb.getString("VALIDATE_SETTINGS"));
   
      messageArea.setLineWrap(true);
      messageArea.setWrapStyleWord(true);
      messageArea.setMinimumSize(new Dimension(300, 300));
      messageArea.setText(isValidDBSettings);
      messageArea.setEditable(false);
            
      // Long messages wrap at word boundaries and scroll only vertically, since horizontal
      // scrolling is turned off.
      JScrollPane scrollPane = new JScrollPane(messageArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      
      mainPanel.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                                                         GridBagConstraints.NONE, new Insets(8, 8, 3, 8), 0, 0));

      mainPanel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), 0, 0));
      
      try {
        JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(mainPanel, 
                                                                        (String)null, 
                                                                        ListenerArb.getString("TEST_SETTINGS_TITLE"), 
                                                                        16);
        
        // The dialog is given a fixed 400x300 size before it is centered, so centering uses that
        // size.
        Dimension size = new Dimension(400, 300);
        dialog.setPreferredSize(size);
        dialog.setSize(size);
        IdeUtil.centerWindow(Ide.getMainWindow(), dialog);
        dialog.runDialog();

      } catch (Exception e) {

      }     
      
    }
}
