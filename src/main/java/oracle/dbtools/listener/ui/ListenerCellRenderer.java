/*
 * Tree cell renderer that draws each node as its toString text, with no icon, on a white
 * background, or on the system highlight colour when the node is selected.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class ListenerCellRenderer extends JLabel implements TreeCellRenderer 
{
	//variable declaration
	private boolean bSelected;
	
	public Component getTreeCellRendererComponent(	JTree tree, 
													Object objvalue, 
													boolean bselected,
													boolean expanded, 
													boolean leaf, 
													int row, 
													boolean hasFocus) 
	{
		// Nodes must be DefaultMutableTreeNode instances, or this cast throws.
		String sText = ((DefaultMutableTreeNode)objvalue).toString();

		bSelected = bselected;
		
		if (bselected == false)
			setForeground(Color.black);
		else
			setForeground(Color.white);
			
		setIcon(null);
		setText(sText);
		
		return this;
	} // getTreeCellRendererComponent
	
	
	public void paint(Graphics g) 
	{
	    // The background is filled here because a JLabel is not opaque by default and does not
	    // paint one itself.
	    g.setColor(bSelected ? SystemColor.textHighlight : Color .white);
		g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        super.paint(g);
	} // paint
}// ListenerCellRenderer
