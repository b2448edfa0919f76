package oracle.dbtools.listener.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.ListenerController;
import oracle.ide.util.ResourceUtils;

/**
 * Panel for resetting settings for a particular listener.
 */
public class ListenerResetSettingsPanel extends JPanel {
	
	private JButton _resetBtn;
	
	/**
	 * Constructor that takes a IListenerSettings for performing 
	 * methods 
	 * @param settings
	 */
	public ListenerResetSettingsPanel(IListenerSettings settings) {	
		// The button listener keeps this settings object and uses it on every click.
		init(settings);
	}

	/**
	 * Layout the panel.
	 * @param settings
	 */
	private void init(IListenerSettings settings) {
		
		// Create the panel and add the components
		setLayout(new GridBagLayout());
		_resetBtn = new JButton();
		ResourceUtils.resButton(_resetBtn, ListenerArb.getString("RESET_BUTTON"));
		_resetBtn.setToolTipText(ListenerArb.getString("RESET_TOOLTIP"));
		add(_resetBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.LAST_LINE_END, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
		
		
		// Add action listener to the button
		_resetBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// First retrieve the global value from the connection before getting the
				// local values.
				ListenerController.getInstance().getGlobalSettingsValues(settings.getType());
				// Runs after the global values are requested. Its boolean result is not checked.
				settings.resetSettings();	
			}
		});
		
	}

}
