/*
 * Exports a ListenerModel into a zip archive. It writes the global settings entry first, then one
 * settings entry per child model under the config directory, with two REST user entries for each
 * REST-enabled child, and the URL mappings entry last. The XML text comes from ListenerXMLUtils.
 * When preserving settings, the properties ListenerImportAdmin holds for the same entry name are
 * passed along so they can be carried into the output. The result is true only if every write and
 * the final close succeed.
 */
package oracle.dbtools.listener.xml;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.utils.ListenerZipFileWriter;

public class ListenerExportAdmin
{
	private ListenerModel _model;

	private ListenerXMLUtils _xmlUtils;
	private ListenerZipFileWriter _zip;
	
	private boolean _isPreserveSettings; 

	public ListenerExportAdmin(ListenerModel model)
	{
		_model = model;
	}

	/**
	 * Exports to the file's absolute path.
	 */
	public boolean exportAdministration(File file, String encoding, boolean isPreserveSettings)
	{
		return exportAdministration(file.getAbsolutePath(),encoding,isPreserveSettings);
	}
	
	public boolean exportAdministration(String fileName, String encoding, boolean isPreserveSettings)
	{
		boolean successful = false;

		try 
		{
			_isPreserveSettings = isPreserveSettings;
			
			initExport(fileName,encoding);
			exportGlobalSettings(_model);
			exportDBSettings(_model);
			exportURLMappings(_model);
			successful = true;
		}
		catch (IOException io)
		{
			// Logs the exception's top stack frame as the message.
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, io.getStackTrace()[0].toString(), io);
			io.printStackTrace();
		}
		finally
		{
			// closeExport is evaluated first so the archive is closed even after a failed write; a
			// failed close turns an otherwise successful export into false.
			successful = closeExport() && successful;
		}
		
		return successful;
	}

	/**
	 * _zip is assigned before openFile, so if opening throws, closeExport finds no open stream and
	 * does nothing.
	 */
	private void initExport(String fileName, String encoding) throws IOException
	{
		_zip = new ListenerZipFileWriter();
		_zip.openFile(fileName,encoding);

		_xmlUtils = ListenerXMLUtils.getInstance();
	}
	
	private void exportGlobalSettings(ListenerModel model) throws IOException
	{
		_zip.addEntry(getFileName(ListenerXMLConstants.DEFAULTS_NAME));
		
		Properties originalSettings = null;
		
		if (_isPreserveSettings)
		{
			originalSettings = ListenerImportAdmin.getInstance().getGlobalSettingsProperties();
		}

		exportSettings(model,null,originalSettings);
	}

	private void exportDBSettings(ListenerModel model) throws IOException
	{
		if (model.getChildren() != null)
		{
			for (ListenerModel child : model.getChildren())
			{
				// For a child named n the entry is CONFIG_DIR + n + XML_EXTENSION, and the same
				// name is the lookup key for preserved settings.
				String entryName = ListenerXMLConstants.CONFIG_DIR + getFileName(child.getName());

				_zip.addEntry(entryName);

				Properties originalSettings = null;

				if (_isPreserveSettings)
				{
					originalSettings = ListenerImportAdmin.getInstance().getDBSettingsProperties(entryName);
				}

				// Gets the parent model as the global part and the child as the database part.
				exportSettings(model,child,originalSettings);

				if (child.getConnectionSettings().isRESTEnabled())
				{
					// Passes the path without an extension; each REST export appends its user-type
					// suffix and then the extension.
					exportRESTUsers(child,ListenerXMLConstants.CONFIG_DIR + child.getName());
				}
			}
		}
	}

	private void exportRESTUsers(ListenerModel model, String xmlFile) throws IOException 
	{
		// user type 1: listener users, 2: REST users
		exportRESTUsers(model,xmlFile + ListenerXMLConstants.LISTENER_USER_SUFFIX,ListenerConnectionSettings.APEX_LISTENER_USER);
		exportRESTUsers(model,xmlFile + ListenerXMLConstants.REST_USER_SUFFIX,ListenerConnectionSettings.APEX_REST_USER);
	}

	/**
	 * userType selects which user set ListenerXMLUtils formats into this entry.
	 */
	private void exportRESTUsers(ListenerModel model, String xmlFileNoExt, int userType) throws IOException 
	{
		String entryName = getFileName(xmlFileNoExt);
		_zip.addEntry(entryName);

		Properties originalSettings = null;

		if (_isPreserveSettings)
		{
			originalSettings = ListenerImportAdmin.getInstance().getRESTSettingsProperties(entryName);
		}

		String xml = _xmlUtils.formatRESTUserToXML(model, userType, originalSettings);
		
		_zip.writeText(xml);
	}

	private void exportURLMappings(ListenerModel model) throws IOException
	{
		_zip.addEntry(ListenerXMLConstants.URLMAPPING_FILENAME);
		
		String xml = _xmlUtils.formatURLMappingsToXML(model);
		_zip.writeText(xml);
	}

	/**
	 * A null child means the global settings are formatted.
	 */
	private void exportSettings(ListenerModel global, ListenerModel child, Properties originalSettings) throws IOException
	{
		String xml = _xmlUtils.formatSettingsToXML(global,child,originalSettings);
		_zip.writeText(xml);
	}
	
	/**
	 * Returns false instead of throwing, so exportAdministration can fold the close result into
	 * its own.
	 */
	private boolean closeExport() 
	{
		try 
		{
			_zip.closeFile();
			return true;
		} 
		catch (IOException io) 
		{
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, io.getStackTrace()[0].toString(), io);
			io.printStackTrace();
			return false;
		}
	}
	
	/**
	 * For example, a base name b becomes b + XML_EXTENSION.
	 */
	private String getFileName(String fileNameNoExt)
	{
		return fileNameNoExt + ListenerXMLConstants.XML_EXTENSION;
	}
}
