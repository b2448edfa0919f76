/*
 * Shows an editable one-column table of names with add and remove buttons, optionally topped by a
 * read-only text pane. Once setParentNames is called, every model change re-runs updateBGColor.
 * That method compares the table's trimmed, non-blank names with the parent list through their
 * comma-delimited forms. The panel around the toolbar and table takes the highlight background
 * while the two match, and its original colour while they differ. getNames reads the model, so a
 * pending edit counts only after editing stops; focus loss and removeAllRows stop it.
 */
package oracle.dbtools.listener.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.dbtools.listener.ListenerArb;
import oracle.ide.controls.Toolbar;
import oracle.javatools.icons.OracleIcons;

/**
 * Reusable panel containing a jtable that contains only a single text column
 * and an add/delete button.
 * 
 */
public class ListenerNameTablePanel extends JPanel implements TableModelListener
{
	/**
	 * List compared with getNames in updateBGColor; it stays null until setParentNames is called.
	 */
	private List<String> _parentNames;
	/**
	 * True while the highlight colour is shown, so updateBGColor repaints only when the match
	 * state flips.
	 */
	private boolean _isGlobalShowing;
	private JTable _table;
	private DefaultTableModel _tableModel;
	/**
	 * Wraps the toolbar and scroll pane; only this panel's background is recoloured, not the outer
	 * panel or the label.
	 */
	private JPanel _highlightPanel;
	/**
	 * Background of the highlight panel as first created, restored whenever the names differ from
	 * the parent list.
	 */
	private Color _origBGColorPanel;

	public ListenerNameTablePanel() 
	{
		super();
		init(null, null);
	}

	public ListenerNameTablePanel(String labelText, List<String> colItems) 
	{
		super();
		init(labelText, colItems);
	}

	/**
	 * Typical panel init.
	 * 
	 * @param labelText
	 * @param colItems
	 */
	private void init(String labelText, List<String> colItems) 
	{
		setLayout(new GridBagLayout());

		// Rows added here by setNames raise no colour update, because the panel is not yet a model
		// listener.
		_tableModel = new DefaultTableModel();
		_tableModel.addColumn(ListenerArb.getString("COL_NAME"));
		setNames(colItems);

		// create the table with a custom cell renderer
		_table = new JTable(_tableModel) 
		{
			private static final long serialVersionUID = 1L;

			// Every call returns a new text-field editor and a new renderer, so no editor or
			// renderer instance is shared between cells.
			public TableCellEditor getCellEditor(int row, int column) 
			{
				return new DefaultCellEditor(new JTextField());
			}
			public TableCellRenderer getCellRenderer(int row, int column) 
			{
				return new CustomCellRenderer();
			}
		};

		// Swing's JTable reads this client property and stops editing when focus moves to another
		// component.
		_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		JTextPane htmlLabel = null;

		// optional html description
		if (labelText != null) {
			htmlLabel = new JTextPane();
			htmlLabel.setPreferredSize(new Dimension(200, 35));
			htmlLabel.setText(labelText);
			htmlLabel.setEditable(false);
			htmlLabel.setOpaque(false);
			htmlLabel.setRequestFocusEnabled(false);
			htmlLabel.setFocusable(false);
		}

		_table.setPreferredScrollableViewportSize(new Dimension(200, 300));

		// place the jtable in the scroll pane
		JScrollPane scrollPane = new JScrollPane(_table);

		// create add/delete buttons
		JButton addButton = new JButton();

		addButton.setIcon(OracleIcons.getIcon("add.png"));
		addButton.setToolTipText(ListenerArb.getString("ADD_PROCEDURE_BUTTON"));

		JButton removeButton = new JButton();
		removeButton.setIcon(OracleIcons.getIcon("delete.png"));
		removeButton.setToolTipText(ListenerArb.getString("REMOVE_PROCEDURE_BUTTON"));

		// create the toolbar and add the buttons
		Toolbar toolbar = new Toolbar();
		toolbar.setFloatable(false);
		toolbar.add(addButton);
		toolbar.add(removeButton);

		JPanel toolbarPanel = new JPanel(new GridBagLayout());
		toolbarPanel.setBorder(BorderFactory.createEtchedBorder());

		toolbarPanel.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		toolbarPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		int y = 0;
		_highlightPanel = new JPanel(new GridBagLayout());
		// Copies the RGB into a new Color, so the stored value is a plain opaque colour rather
		// than the component's own object.
		_origBGColorPanel = new Color(_highlightPanel.getBackground().getRGB());
		_highlightPanel.add(toolbarPanel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));
		// The scroll pane gets weight 1.0 in both directions, so it takes all spare space; the
		// toolbar row keeps its preferred height.
		_highlightPanel.add(scrollPane, new GridBagConstraints(0, ++y, 1, 2, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), 0, 0));
		// Restarts the row count for the outer panel: the label goes in row 0 and the highlight
		// panel in row 1 even when there is no label, and GridBagLayout leaves the empty row no
		// height.
		y = 0;
		if (htmlLabel != null) 
		{
			add(htmlLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(8, 0, 0, 8), 0, 0));
		}
		add(_highlightPanel, new GridBagConstraints(0, ++y, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

		/*
		 * Stop any active cell editing when the table loses focus.
		 */
		_table.addFocusListener(new FocusListener() 
		{
			@Override
			public void focusGained(FocusEvent e) 
			{
			}

			@Override
			public void focusLost(FocusEvent e) 
			{
				// Both indexes are -1 when no cell is being edited, so the editor is only
				// requested during an active edit.
				if (_table.getEditingColumn() > -1 && _table.getEditingRow() > -1)
					_table.getCellEditor(_table.getEditingRow(), _table.getEditingColumn()).stopCellEditing();
			}
		});

		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// A null value gives a blank row, which getNames skips until the user types a
				// non-blank name.
				addRow(null);
			}
		});

		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) { // Remove the selected rows.
				// Removes one row per pass until nothing is selected. For example, with rows 1 and
				// 3 selected, row 1 goes first; the table shifts the old row 3 to index 2, still
				// selected, and it goes next.
				while (_table.getSelectedRowCount() > 0)
					_tableModel.removeRow(_table.getSelectedRow());
			}
		});
	}

	private void addRow(String aStr) 
	{
		// One-element array to match the single column; a null entry shows as an empty cell.
		String[] items = { aStr };
		_tableModel.addRow(items);
	}

	private void updateBGColor() 
	{
		// While the lists match the highlight colour is set, and while they differ the original
		// colour is restored. revalidate and repaint run only on a change of state.
		boolean sameSettings = ListenerUIUtils.getCommaDelimited(_parentNames).equals(ListenerUIUtils.getCommaDelimited(getNames()));
		if (!sameSettings) 
		{
			if (_isGlobalShowing) 
			{
				_highlightPanel.setBackground(_origBGColorPanel);
				_isGlobalShowing = false;
				revalidate();
				repaint();
			}
		} 
		else if (!_isGlobalShowing) 
		{
			_highlightPanel.setBackground(ListenerUIUtils.getHighlightBackgroundColor());
			_isGlobalShowing = true;
			revalidate();
			repaint();
		}
	}

	/**
	 * Add the list of attributes names as separate rows in table.
	 * 
	 * @param names List of attribute names.
	 */
	public void setNames(List<String> names) 
	{
		// A null list adds nothing. Rows are appended after any existing rows, so replacing the
		// contents needs removeAllRows first.
		if (names != null) 
		{
			for (String name : names) 
			{
				addRow(name);
			}
		}
	}

	/**
	 * Set the parent attributes names. Used to check against the private child set to compare.
	 * 
	 * @param names List of attribute names from the parent settings.
	 */
	public void setParentNames(List<String> names) 
	{
		// Stores the parent list and colours the panel at once, then registers for model events so
		// later adds, edits and removals recolour it.
		_parentNames = names;
		updateBGColor();
		_table.getModel().addTableModelListener(this);
	}

	/**
	 * 
	 * @return List of attribute names.
	 */
	public List<String> getNames() 
	{
		List<String> names = new ArrayList<String>();

		// Reads the model directly and trims each value, skipping null and whitespace-only cells;
		// "  abc " gives "abc", and "   " is dropped.
		for (int ii = 0; ii < _table.getRowCount(); ii++) 
		{
			String name = (String) _table.getModel().getValueAt(ii, 0);
			if (name != null && !name.isEmpty() && !name.trim().isEmpty()) 
				names.add(name.trim());
		}
		return names;
	}

	public JTable getTable() 
	{
		return _table;
	}

	/**
	 * Remove all rows from the table.
	 */
	public void removeAllRows() 
	{
		if (_tableModel != null) 
		{
			// stop cell editing first then remove rows
			if (_table != null && _table.getCellEditor() != null && _table.isEditing())
				_table.getCellEditor().stopCellEditing();

			while (_tableModel.getRowCount() > 0) 
			{
				// Deletes from the last row backwards, so the index removed is always valid as the
				// count shrinks.
				_tableModel.removeRow(_tableModel.getRowCount() - 1);
			}
		}
	}

	class CustomCellRenderer extends DefaultTableCellRenderer 
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Colours depend only on focus: the focused cell is white on blue and all others black on
		 * white, so selection alone does not change a cell's colours.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{

			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (hasFocus) 
			{
				c.setBackground(Color.BLUE);
				c.setForeground(Color.WHITE);
			} 
			else 
			{
				c.setBackground(Color.WHITE);
				c.setForeground(Color.BLACK);
			}
			return c;
		}
	}

	@Override
	public void tableChanged(TableModelEvent e) 
	{
		// Any insert, delete or update in the model re-runs the parent comparison.
		updateBGColor();
	}
}
