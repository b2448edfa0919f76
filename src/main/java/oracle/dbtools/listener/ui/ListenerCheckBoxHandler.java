/*
 * Keeps a check box's background in the highlight colour while its checked state equals the
 * parent's value, and in its original colour otherwise.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class ListenerCheckBoxHandler implements ItemListener 
{
	private JCheckBox _cb;
	private Color _origBGColor;
	private Color _globalBGColor;
	private boolean _globalSelected;
	
	/**
	 * Applies the colour at once for the box's current state; the caller must still register the
	 * handler as an item listener to follow later changes.
	 */
	ListenerCheckBoxHandler(JCheckBox cb, boolean isGlobalSelected)
	{
		_cb = cb;
		_origBGColor = new Color(_cb.getBackground().getRGB());
		_globalBGColor = ListenerUIUtils.getHighlightBackgroundColor();
		_globalSelected = isGlobalSelected;
		updateCheckBox(_cb.isSelected());
	}
	
	public void itemStateChanged(ItemEvent evt) 
	{
		 updateCheckBox(_cb.isSelected());
	} // itemStateChanged
	
	public void updateGlobalValue(boolean isGlobalSelected)
	{
		// Recolours and repaints only when the parent value actually changes.
		if (_globalSelected != isGlobalSelected)
		{
			_globalSelected = isGlobalSelected;
			updateCheckBox(_cb.isSelected());
			_cb.revalidate();
			_cb.repaint();
		}
	}
	
	private void updateCheckBox(boolean isSelected)
	{
		if (isSelected == _globalSelected)
		{
			_cb.setBackground(_globalBGColor);
		}
		else
		{
			_cb.setBackground(_origBGColor);
		}
	}
} // ListenerCheckBoxHandler
