/*
 * Builds a security settings page with an SSL-verification check box and a titled cache section.
 * The cache section holds a bounded spin box for the maximum cache size, a read-only count of
 * cached entries and a button that clears them. assignSettings copies the model's security
 * settings into these controls and, when a parent model exists, attaches highlight handlers that
 * compare against the parent's values; getSettings writes the controls back into the same model
 * object. The clear button only records a request in a flag, which getSettings forwards to the
 * model. The base class supplies the model fields, the reset row and the highlight handlers used
 * here.
 */
package oracle.dbtools.listener.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerSecuritySettings;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

public class ListenerSecurityPanel extends ListenerSettings {
    private NumericSpinBox _maxCacheEntries;
    private JTextField _totalEntries;
    private JButton _clearCacheBtn;
    private JCheckBox _verifySSLRequests;

    /**
     * Set to true only by the clear button; getSettings hands it to the model, so the clearing
     * itself happens wherever the model's settings are consumed.
     */
    private boolean _clearCache;
    
    public ListenerSecurityPanel() {
        init();
    }
    
    private void init(){
        this.setLayout(new GridBagLayout());
        _verifySSLRequests = new JCheckBox();
        
        _maxCacheEntries = new NumericSpinBox(100, 100000);
        _totalEntries = new JTextField();
        _clearCacheBtn = new JButton();
        
        JLabel maxEntriesLabel = new JLabel();
        
        JLabel totalEntriesLabel = new JLabel();
        
        ResourceUtils.resLabel(maxEntriesLabel, _maxCacheEntries, ListenerArb.getString("MAX_CACHE_ENTRIES"));
        ResourceUtils.resLabel(totalEntriesLabel, _totalEntries, ListenerArb.getString("TOTAL_CACHE_ENTRIES"));
        ResourceUtils.resButton(_clearCacheBtn, ListenerArb.getString("CLEAR_CACHE_BUTTON"));
        ResourceUtils.resButton(_verifySSLRequests, ListenerArb.getString("VERIFY_SSL_REQUESTS"));
        
        //Create a panel with a titled border for the cache section and add components to that panel
        JPanel cachePanel = new JPanel(new GridBagLayout());
        
        // Cache grid: row 0 holds the max-entries label and spin box, and row 1 holds the
        // total-entries label, field and clear button in columns 0 to 2.
        int row_sec_cache = 0;
        cachePanel.add(maxEntriesLabel, new GridBagConstraints(0, row_sec_cache, 1, 1, 0.0, 0.0, 
                GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(8, 8, 0, 6), 0, 0));
        cachePanel.add(_maxCacheEntries, new GridBagConstraints(1, row_sec_cache, 1, 1, 0.0, 0.0, 
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));
        
        row_sec_cache += 1;
        cachePanel.add(totalEntriesLabel, new GridBagConstraints(0, row_sec_cache, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(8, 8, 8, 6), 0, 0));
        // Only the total-entries field stretches horizontally in its cell; the other cache
        // controls keep their preferred size.
        cachePanel.add(_totalEntries, new GridBagConstraints(1, row_sec_cache, 1, 1, 0.0, 0.0, 
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 5), 0, 0));
        cachePanel.add(_clearCacheBtn, new GridBagConstraints(2, row_sec_cache, 1, 1, 0.0, 0.0, 
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(8, 0, 8, 8), 0, 0));

        UIUtils.makeTitledBorder(cachePanel, ListenerArb.getString("SECURITY_CACHE_TITLE"));
        
        //Create settings panel with comps for the settings panel base class
        int securityRow = 0;
        JPanel securityPanel = new JPanel(new GridBagLayout());
        securityPanel.add(_verifySSLRequests, new GridBagConstraints(0, securityRow, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
        
        securityRow += 1;
        // The cache panel spans two columns below the check box. Its zero weights keep it at
        // preferred size, while the glue row below takes all spare space with weights of 1.0 and
        // pushes both rows to the top left.
        securityPanel.add(cachePanel, new GridBagConstraints(0, securityRow, 2, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(15, 8, 0, 8), 0, 0));
        
        Component glue = Box.createGlue();
        securityRow += 1;
        securityPanel.add(glue, new GridBagConstraints(0, securityRow, 2, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // addSettingsPanel puts this grid at row 0 of the page, which leaves the row below free
        // for the reset row that initSettings may add later.
        this.addSettingsPanel(securityPanel);
        
        //add listeners
        _clearCacheBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The field is enabled before its text changes and disabled again afterwards, so
                // after every press it shows the zero text and stays read-only.
                if (!_totalEntries.isEnabled()){
                    _totalEntries.setEnabled(true);
                }
                //after each cache cleanup the Total entries field will become
                //disabled after showing 0 entries
                _totalEntries.setText(ListenerArb.getString("ZERO_ENTRY"));
                _totalEntries.setEnabled(false);
                // Nothing is cleared here; the request only reaches the model when getSettings
                // copies this flag.
                _clearCache = true;
            }
        });
    }
    
    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // initSettings chooses _model, which is the parent itself when model is null, and may add
        // the reset row; the next call then fills the controls from that chosen model.
        initSettings(parentModel, model, "Security");
        assignSettings(_model);
    }
    
    @Override
    public void assignSettings(ListenerModel model) {
        // With no model or no security settings the controls keep whatever they showed before.
        if (model == null || model.getSecuritySettings() == null) {
            return;
        }

        ListenerSecuritySettings securitySettings = model.getSecuritySettings();
        _maxCacheEntries.setIntValue(securitySettings.getMaximumCacheEntries());
        _totalEntries.setText(Integer.toString(securitySettings.getTotalCacheEntries()));
        // The entry count is display-only, and the clear button is enabled only when there is at
        // least one entry; a count of 0 leaves it disabled.
        _totalEntries.setEnabled(false);
        _clearCacheBtn.setEnabled(securitySettings.getTotalCacheEntries() > 0);
        _verifySSLRequests.setSelected(securitySettings.isVerifySSLRequests());
        
        // Highlighting runs only when a child model is edited, because only then is there a parent
        // value to compare against.
        if (_parentModel != null) {
            highlightGlobalValues(_parentModel);
        }
    }

    @Override
    public ListenerModel getSettings() {
        if (_model == null || _model.getSecuritySettings() == null) {
            // Returns the model unchanged, possibly null, when there are no security settings to
            // write into.
            return _model;
        }
        
        ListenerSecuritySettings securitySettings = _model.getSecuritySettings();
        securitySettings.setMaximumCacheEntries(_maxCacheEntries.getIntValue());
        // The field text is parsed back to an int, so the count sent to the model is whatever the
        // field last showed, including the text set by the clear button.
        securitySettings.setTotalCacheEntries(Integer.parseInt(_totalEntries.getText()));
        securitySettings.setVerifySSLRequests(_verifySSLRequests.isSelected());
        securitySettings.setClearCache(_clearCache);
        
        return _model;
    }
    
    @Override
    public void highlightGlobalValues(ListenerModel parentModel) {
        ListenerSecuritySettings securitySettings = parentModel.getSecuritySettings();
        // Each update helper attaches a handler on first use and afterwards only changes the
        // parent value it compares against; the entry count and the clear flag are not compared.
        updateNumericSpinBoxHandler(_maxCacheEntries, securitySettings.getMaximumCacheEntries());
        updateCheckBoxHandler(_verifySSLRequests, securitySettings.isVerifySSLRequests());
    }
    
    @Override
    public boolean isGlobalSettingsChange() {
        // A change is reported only while the global model itself is edited (no parent), and only
        // for the maximum cache size and the SSL check box.
        if (_parentModel == null) {
            ListenerSecuritySettings securitySettings = _model.getSecuritySettings();
            if (_maxCacheEntries.getIntValue() != securitySettings.getMaximumCacheEntries() || 
                    _verifySSLRequests.isSelected() != securitySettings.isVerifySSLRequests()) {
                return true;
            }
        }
        
        return false;
    }
}
