/*
 * Highlights a combo box while its selected index equals the parent's value, and restores the
 * original background when the selection differs.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class ListenerComboBoxHandler implements ItemListener 
{
	private JComboBox _cb;
	private Color _origBGColor;
	private Color _globalBGColor;
	private int _globalValue;
	/**
	 * Starts as true so the first index that does not match restores the original colour; later
	 * non-matching changes skip setBackground.
	 */
	private boolean _isGlobalDisplay = true;
	
	ListenerComboBoxHandler(JComboBox cb, int globalValue)
	{
		_cb = cb;
		_origBGColor = new Color(_cb.getBackground().getRGB());
		_globalBGColor = ListenerUIUtils.getHighlightBackgroundColor();
		_globalValue = globalValue;
		updateComboBox(_cb.getSelectedIndex());
	}
	
	public void itemStateChanged(ItemEvent evt) 
	{
		 updateComboBox(_cb.getSelectedIndex());
	} // itemStateChanged
	
	public void updateGlobalValue(int globalValue)
	{
		// Recolours and repaints only when the parent's index actually changes.
		if (_globalValue != globalValue)
		{
			_globalValue = globalValue;
			updateComboBox(_cb.getSelectedIndex());
			_cb.revalidate();
			_cb.repaint();
		}
	}
	
	private void updateComboBox(int index)
	{
		// For example, with a parent index of 2, selecting 0 restores the original colour and
		// clears the flag, and then selecting 1 changes nothing.
		if (index == _globalValue)
		{
			_cb.setBackground(_globalBGColor);
			_isGlobalDisplay = true;
		}
		else if (_isGlobalDisplay)
		{
			_cb.setBackground(_origBGColor);
			_isGlobalDisplay = false;
		}
	}
} // ListenerComboBoxHandler
