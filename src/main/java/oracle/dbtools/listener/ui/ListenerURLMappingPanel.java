/*
 * A settings panel that edits URL-pattern-to-schema mappings in a two-column table. assignSettings
 * picks the model to edit and loads its patterns as rows through addURLPattern. The toolbar
 * buttons then add blank rows or remove the selected ones. getSettings calls setURLPatterns, which
 * commits any open cell edit, replaces the model's mappings with a new ListenerURLMappings built
 * from the rows that have a pattern, and returns the model. The table and the model are synced
 * only at these two points, and _model and _parentModel come from ListenerSettings.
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerURLMappings;
import oracle.dbtools.listener.model.ListenerURLMappings.URLPattern;
import oracle.ide.controls.Toolbar;
import oracle.javatools.icons.OracleIcons;

public class ListenerURLMappingPanel extends ListenerSettings {

    /**
     * Column 0 holds the pattern and column 1 the schema; setURLPatterns reads the cells back by
     * these indexes.
     */
    private DefaultTableModel _tableModel;
    private JTable _table;
    
    public ListenerURLMappingPanel() {
      init();
    }

    private void init() {
      setLayout(new GridBagLayout());
      setPreferredSize(new Dimension(300, 275));

      _tableModel = new DefaultTableModel();
      _tableModel.addColumn(ListenerArb.getString("URL_PATTERN"));
      _tableModel.addColumn(ListenerArb.getString("SCHEMA"));
      // Every cell is edited with a fresh plain text-field editor and drawn with a new
      // CustomCellRenderer, whatever the column.
      _table = new JTable(_tableModel) {
          private static final long serialVersionUID = 1L;
          
          public TableCellEditor getCellEditor(int row, int col) {                          
            return new DefaultCellEditor(new JTextField());
          }
          
          public TableCellRenderer getCellRenderer(int row, int col) {
            return new CustomCellRenderer();          
          }              
      };
      // A read-only, non-focusable description shown above the toolbar.
      JTextPane specialNote = new JTextPane();
      specialNote.setPreferredSize(new Dimension(200, 35));
      specialNote.setText(ListenerArb.getString("URL_DESCRIP"));
      specialNote.setEditable(false);
      specialNote.setOpaque(false);
      specialNote.setRequestFocusEnabled(false);
      specialNote.setFocusable(false);

      _table.setPreferredScrollableViewportSize(new Dimension(200, 200));
      JScrollPane scrollPane = new JScrollPane(_table);

      JButton addButton = new JButton();
      addButton.setIcon(OracleIcons.getIcon("add.png"));
      addButton.setToolTipText(ListenerArb.getString("ADD_URL_BUTTON"));
                  
      JButton deleteButton = new JButton();
      deleteButton.setIcon(OracleIcons.getIcon("delete.png"));
      deleteButton.setToolTipText(ListenerArb.getString("REMOVE_URL_BUTTON"));
     
      Toolbar tool = new Toolbar();
      tool.setFloatable(false);
      tool.add(addButton);
      tool.add(deleteButton);
   
      JPanel toolbarPanel = new JPanel(new GridBagLayout());
      toolbarPanel.setBorder(BorderFactory.createEtchedBorder());            
      toolbarPanel.add(tool, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      toolbarPanel.add(Box.createHorizontalGlue(),
                      new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            
      // Grid rows: the note at 0, the toolbar at 1, and the table at 2, where it spans two rows
      // and takes all extra space through weight 1.0.
      int row = 0;

      //add the note        
      if (specialNote != null) {
        add(specialNote, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                new Insets(8, 0, 0, 8), 0, 0));
      }
      row++;

      //add the panel to hold the toolbar buttons                 
      add(toolbarPanel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(8, 0, 0, 8), 0, 0));
           
      row++;

      add(scrollPane, new GridBagConstraints(0, row, 1, 2, 1.0, 1.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 8), 0, 0));

      _table.addFocusListener(new FocusListener() {
          public void focusGained(FocusEvent evt) {}

          public void focusLost(FocusEvent evt) {
            // Commits an open edit when focus leaves the table, so a typed value reaches the
            // model. The opposite-component check stops this from firing when focus only moves
            // into the cell's own editor.
            if ((_table.getEditingColumn() > -1) && (_table.getEditingRow() > -1) && (evt.getOppositeComponent() != _table.getEditorComponent()))
              _table.getCellEditor().stopCellEditing();
          }
      });

      addButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              // The new row has both cells null; setURLPatterns skips it until a pattern is typed
              // in.
              addRow(null, null);
          }
      });
         
      deleteButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            // Removes one selected row at a time and reads the selection again after each removal,
            // because removeRow shifts the indexes of the rows below it; the loop ends when
            // nothing is selected.
            while(_table.getSelectedRowCount() > 0)
              _tableModel.removeRow(_table.getSelectedRow()); 
          }
      });

    }
    
    //helper method to add rows to the table model
    private void addRow(String pattern, String schema) {
      _tableModel.addRow(new Object[]{pattern, schema});    
    }
    
    /**
     * Appends rows without clearing the table, so calling it twice shows every pattern twice; null
     * entries are skipped.
     */
    public void addURLPattern() {
      if (_model.getUrlMappings() != null && _model.getUrlMappings().getURLPatterns() != null) {
        for (URLPattern pattern : _model.getUrlMappings().getURLPatterns()) {
          if (pattern != null)
            addRow(pattern.getURLPattern(), pattern.getSchema());
        }
      }
    }
    
    private List<URLPattern> setURLPatterns() {      
      // A value still in an active editor is not in the table model yet, so editing is stopped
      // first to include it.
      if (_table != null && _table.getCellEditor() != null && _table.isEditing())
        _table.getCellEditor().stopCellEditing();
      
      String pattern = null;
      String schema = null;
      ListenerURLMappings urlMappings = new ListenerURLMappings();
      // The model's mappings are replaced before the rows are read, so an empty table leaves the
      // model with an empty mapping set.
      _model.setUrlMappings(urlMappings);
      //now pull from the table
      for (int i = 0 ; i < _table.getRowCount(); i++) {
        pattern = (String)_table.getModel().getValueAt(i, 0);
        //skip rows without a pattern
        if (pattern != null && !pattern.isEmpty()) {
          schema = (String)_table.getModel().getValueAt(i, 1);
          urlMappings.addURLPattern(pattern, schema);
        }
      }
      return urlMappings.getURLPatterns();
    }
        
    /**
     * Selected or focused cells are drawn white on blue and all others black on white, replacing
     * the table's default colours.
     */
    class CustomCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
            
            if (focused || selected) {        
              component.setBackground(Color.BLUE);
              component.setForeground(Color.WHITE);                            
            }
            else {
              component.setBackground(Color.WHITE);
              component.setForeground(Color.BLACK);              
            }
            
            return component;        
        }    
    }

  @Override
  public void assignSettings(ListenerModel parentModel,
                             ListenerModel model) {
    // Uses the model's own settings when given, and the parent's otherwise.
    _model = (model == null ? parentModel : model);
    
    if (_model != null && _model.getUrlMappings() != null) {
      addURLPattern();
      // Highlighting uses the inherited _parentModel, not the parentModel argument, and happens
      // only when mappings were loaded.
      if (_parentModel != null) {
        highlightGlobalValues(_parentModel);        
      }
    }
    
  }

  @Override
  public ListenerModel getSettings() {
    // When the model or its mappings are null, the table rows are not written back, and _model is
    // returned unchanged.
    if (_model != null && _model.getUrlMappings() != null) {

      setURLPatterns();  
    }
    
    return _model;
  }

  @Override
  public boolean resetSettings() {
    // Returns false and leaves the table as it is.
    return false;
  }
}
