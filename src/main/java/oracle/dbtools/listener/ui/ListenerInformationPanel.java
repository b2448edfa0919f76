/*
 * Shows read-only explanatory text for a tree node; the constructor's node type picks the message
 * key. The page edits no values, so getSettings returns the assigned model untouched.
 */
package oracle.dbtools.listener.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;

/**
 * The page of the Listener, Global Settings, Database Settings and Reports nodes:
 * it says what the node holds.
 */
public class ListenerInformationPanel extends ListenerSettings {

    private String _infoType;

    public ListenerInformationPanel(String type) {
        super();
        _infoType = type;
        init();
    }

    private void init() {
        setLayout(new GridBagLayout());

        // Any type other than the listener, global settings or database settings constants falls
        // through to the reports text.
        String key = _infoType.equals(ListenerConstants.LISTENER) ? "INFO_LISTENER"
                   : _infoType.equals(ListenerConstants.GLOBAL_SETTINGS) ? "INFO_GLOBAL_SETTINGS"
                   : _infoType.equals(ListenerConstants.DB_SETTINGS) ? "INFO_DB_SETTINGS" : "INFO_REPORTS";
        JTextPane info = new JTextPane();
        // A small fixed preferred size keeps the text from dictating the page's size; the weights
        // of 1.0 and fill BOTH below still stretch the pane over the page.
        info.setPreferredSize(new Dimension(200, 50));
        info.setText(ListenerArb.getString(key));
        // Not editable, not opaque and not focusable, so it reads like a label and is skipped when
        // tabbing.
        info.setEditable(false);
        info.setOpaque(false);
        info.setFocusable(false);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(info, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.BOTH, new Insets(3, 8, 0, 8), 0, 0));
        addSettingsPanel(panel);
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // Only records the models; there are no widgets to fill.
        initSettings(parentModel, model, _infoType);
    }

    @Override
    public ListenerModel getSettings() {
        return _model;
    }
}
