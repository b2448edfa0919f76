// Stand-in for SQL Developer's oracle.ide.dialogs.OnePageWizardDialogFactory: wraps a panel in a JEWTDialog.
package oracle.ide.dialogs;

import java.awt.Component;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;

public final class OnePageWizardDialogFactory {

  private OnePageWizardDialogFactory() {
  }

  // buttonMask 16 gives only an OK button, any other mask OK and Cancel; helpId is ignored.
  public static JEWTDialog createJEWTDialog(Component content, String helpId, String title, int buttonMask) {
    return new JEWTDialog(Ide.getMainWindow(), content, title, buttonMask);
  }
}
