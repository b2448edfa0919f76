/*
 * Edits a listener's name and its free-text description, using a single-line field and a wrapping,
 * vertically scrolling text area. assignSettings copies both values from the model into the
 * controls, using the parent model when no model is given. getSettings writes the trimmed text
 * back into that same model object.
 */
package oracle.dbtools.listener.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.ide.util.ResourceUtils;

public class ListenerNamePanel extends ListenerSettings {
    private JTextField _name;
    private JTextArea _description;

    public ListenerNamePanel() {
        super();
        init();
    }

    private void init() {
        int row = 0;
        this.setLayout(new GridBagLayout());
        this.setPreferredSize(new Dimension(200, 200));
        this._name = new JTextField();
        this._description = new JTextArea();

        JLabel nameLabel = new JLabel();
        JLabel descriptionLabel = new JLabel();

        ResourceUtils.resLabel(nameLabel, this._name, ListenerArb.getString("NAME"));
        ResourceUtils.resLabel(descriptionLabel, this._description, ListenerArb.getString("DESCRIPTION"));

        this.add(nameLabel,
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(10, 6, 0, 6), 0,
                        0));
        this.add(this._name, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10,
                0, 0, 8), 0, 0));
        row++;

        // Word wrapping is on and the horizontal scrollbar is never shown, so long text wraps
        // inside the visible width instead of scrolling sideways.
        this._description.setRows(5);
        this._description.setLineWrap(true);
        this._description.setWrapStyleWord(true);
        Dimension size = new Dimension(200, 300);
        this._description.setSize(size);
        this._description.setMinimumSize(size);

        JScrollPane scrollPane = new JScrollPane(this._description, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        this.add(descriptionLabel,
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(10, 6, 0, 6), 0,
                        0));
        // The scroll pane has weight 1.0 in both directions, so it grows with the panel. The glue
        // row below also has weight 1.0, so the two share any extra height.
        this.add(scrollPane, new GridBagConstraints(1, row, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10,
                0, 0, 8), 0, 0));

        row++;
        this.add(Box.createGlue(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
    public String getName() {
        return (this._name.getText() == null) ? "" : this._name.getText().trim();
    }

    public String getDescription() {
        return (this._description.getText() == null) ? "" : this._description.getText().trim();
    }

    @Override
    public void setName(String name) {
        String text = (name == null) ? "" : name;
        this._name.setText(text);
    }

    public void setDescription(String description) {
        String text = (description == null) ? "" : description;
        this._description.setText(text);
    }

    public void requestFocusOnName() {
        this._name.requestFocus();
    }

    @Override
    public void assignSettings(ListenerModel parentModel, ListenerModel model) {
        // When model is null, the panel edits parentModel directly, and getSettings will write the
        // name and description into it. Unlike the other panels, this overload does not call
        // initSettings.
        this._model = (model == null) ? parentModel : model;
        if (this._model != null) {
            this._name.setText(this._model.getName());
            this._description.setText(this._model.getDescription());
        }
    }

    @Override
    public boolean resetSettings() {
        // Always reports false and leaves both fields unchanged.
        return false;
    }

    @Override
    public ListenerModel getSettings() {
        // Values are trimmed through getName and getDescription before storing, so a name entered
        // as " lsnr " is saved as "lsnr". When no model was assigned, null is returned.
        if (this._model != null) {
            this._model.setName(getName());
            this._model.setDescription(getDescription());
        }
        return this._model;
    }

}
