/*
 * Shows and edits the ICAP server and port held in a listener model's security settings, using two
 * text fields below a read-only information pane. assignSettings(parent, model) stores both models
 * via initSettings and fills the fields from the local model, highlighting them against the parent
 * model when one exists. getSettings copies the field text back into that same local model. The
 * port is kept as text in both directions and is not parsed here.
 */
package oracle.dbtools.listener.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerSecuritySettings;
import oracle.ide.util.ResourceUtils;

public class ListenerVirusScanPanel extends ListenerSettings {

    private JTextField _server;
    private JTextField _port;
    
    public ListenerVirusScanPanel() {
        super();
        init();
    }
    
    private void init(){
        setLayout(new GridBagLayout());

        // Panel components
        _server = new JTextField();
        _port = new JTextField();
        
        // Labels
        JLabel serverLabel = new JLabel();
        JLabel portLabel = new JLabel();
 
        ResourceUtils.resLabel(serverLabel, _server, ListenerArb.getString("ICAP_SERVER"));
        ResourceUtils.resLabel(portLabel, _port, ListenerArb.getString("ICAP_PORT"));
      
        JTextPane info = new JTextPane();
        info.setPreferredSize(new Dimension(200, 35));
        info.setText(ListenerArb.getString("VIRUS_SCAN_INFO"));
        info.setEditable(false);
        info.setOpaque(false);
        info.setRequestFocusEnabled(false);
        info.setFocusable(false);
        
        
        // Add panel to GUI
        int yGrid = 0;
        // Each row below advances yGrid with ++ before using it, so the first row is 1 and row 0
        // stays empty, which GridBagLayout gives no height. Each field reuses its label's yGrid
        // without incrementing, so the two share a row.
        JPanel settingsPanel = new JPanel(new GridBagLayout());
        settingsPanel.add(info,new GridBagConstraints(0, ++yGrid, 2, 1, 0.5, 0.5, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.BOTH, new Insets(3, 8, 0, 8), 0, 0));
        settingsPanel.add(Box.createGlue(), new GridBagConstraints(0, ++yGrid, 2, 1, 0.2, 0.2, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        settingsPanel.add(serverLabel, new GridBagConstraints(0, ++yGrid, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets(2, 8, 0, 8), 0, 0));
        settingsPanel.add(_server, new GridBagConstraints(1, yGrid, 1, 1, 1, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));
        settingsPanel.add(portLabel, new GridBagConstraints(0, ++yGrid, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(8, 8, 0, 6), 0, 0));
        settingsPanel.add(_port, new GridBagConstraints(1, yGrid, 1, 1, 1, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 8), 0, 0));
        // This last glue has full weight in both directions, so spare space collects below the
        // fields and keeps them at the top.
        settingsPanel.add(Box.createGlue(), new GridBagConstraints(0, ++yGrid, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));


        addSettingsPanel(settingsPanel);
    }

    /**
     * initSettings must run first, because assignSettings(_model) reads the _model and
     * _parentModel fields it sets.
     */
    @Override
    public void assignSettings(ListenerModel parentModel,ListenerModel model) {
        // Set global and local model
        initSettings(parentModel, model, "VirusScanning");
        
        // Populate panel from local model
        assignSettings(_model);
    }
    @Override
    public void assignSettings(ListenerModel model){
        // A null model, or null security settings, leaves the fields unchanged.
        if ((model != null) && (model.getSecuritySettings() != null)) {
            _server.setText(model.getSecuritySettings().getICAPServer());
            _port.setText(model.getSecuritySettings().getICAPPort());
      
            // If global model is provided, check for global values
            if (_parentModel != null)
                highlightGlobalValues(_parentModel);
        }
    }
    /**
     * Returns _model even when it is null; field values are written only if it and its security
     * settings exist.
     */
    @Override
    public ListenerModel getSettings(){
        if ((_model != null) && (_model.getSecuritySettings() != null)) {
            _model.getSecuritySettings().setICAPServer(_server.getText());
            _model.getSecuritySettings().setICAPPort(_port.getText());
        }
        return _model;
    }
    /**
     * Expects the model's security settings to be non-null. Each field goes through
     * updateTextHandler with the parent's value for that field.
     */
    @Override
    public void highlightGlobalValues(ListenerModel model){
        ListenerSecuritySettings securitySettings = model.getSecuritySettings();
        updateTextHandler(_server, securitySettings.getICAPServer());
        updateTextHandler(_port, securitySettings.getICAPPort());
    }
    /**
     * Returns false whenever a parent model is present. Without one, it returns true when either
     * field's text differs from the value stored in _model, which must exist. Example: a stored
     * null port and an empty port field give true, since Objects.equals("", null) is false.
     */
    @Override
    public boolean isGlobalSettingsChange(){
          // Check if representative value changed
        if (_parentModel == null){
          ListenerSecuritySettings securitySettings = _model.getSecuritySettings();
          if (((!Objects.equals(_server.getText(), securitySettings.getICAPServer()))|| (!Objects.equals(_port.getText(), securitySettings.getICAPPort()))))
              return true;
        }
        return false;
    }

}
