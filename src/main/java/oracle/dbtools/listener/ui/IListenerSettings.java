/*
 * Contract for a listener settings page: fill it from a model and its parent, read edits back,
 * reset, and highlight values that match the parent.
 */
package oracle.dbtools.listener.ui;

import oracle.dbtools.listener.model.ListenerModel;

public interface IListenerSettings 
{
	public void assignSettings(ListenerModel parentModel, ListenerModel model);
	public ListenerModel getSettings(); 
	public boolean resetSettings();
	public boolean updateSettings();
	public void highlightGlobalValues();
	public boolean isGlobalSettingsChange();
	public String getType();
	
}// IListenerSettings
