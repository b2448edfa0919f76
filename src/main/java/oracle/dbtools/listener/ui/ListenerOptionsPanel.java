package oracle.dbtools.listener.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options panel that will order the panels in the order that is more
 * aesthetically pleasing as well as adding a title to the panel.
 */
public class ListenerOptionsPanel extends JPanel {
	
	private JLabel _title;
	private JPanel _panel;
	int _row = 0;
	
	/**
	 * Constructor that sets the title (required) and a panel
	 * @param title
	 * @param panel
	 */
	public ListenerOptionsPanel(String title, JPanel panel) {
		init(title, panel);
	}
	
	/**
	 * Layout the panels
	 * @param title
	 * @param panel
	 */
	private void init(String title, JPanel panel) {
		
		_title = new JLabel(title);
		Font font = _title.getFont();
		// Keeps the label's existing style, adds bold and makes it two points larger; a 12 point
		// font becomes 14 point bold.
		_title.setFont(font.deriveFont(font.getStyle() | Font.BOLD, font.getSize() + 2));
		
		_panel = panel;
		
		// Add the panels
		setLayout(new GridBagLayout());
		add( _title, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 10, 6), 0, 0));
		if (_panel != null) {
			// Row 1 gets full weight so the supplied panel grows with the container while the
			// title stays above it in row 0.
			add(_panel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 6, 6, 6), 0, 0));
		}
		// Glue in row 2 takes the remaining space so the title and panel stay at the top.
		add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.3, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
	}
	
	/**
	 * Allow the title to changed after the constructor is called
	 * @param title
	 */
	public void setTitle(String title) {
		_title.setText(title);
	}
	
	/**
	 * Allow the panel to be set after the constructor is called
	 * @param panel
	 */
	public void setPanel(JPanel panel) {
		
		// The old panel is removed before the new one is added, so only one panel sits in row 1.
		if (_panel != null) {
			remove(_panel);
		}
		if (panel != null) {
			add(panel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0,6,6,6), 0, 0));		
		}
		
		add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.3, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		_panel = panel;
	}

}
