/*
 * Opens a zip archive and sorts its entries by name into slots: one global settings entry, one URL
 * mappings entry, one reports entry, a path-keyed map of REST user entries, and a list of the
 * other .xml entries, which are treated as database settings. setEntriesFromZip must be called
 * first; it closes any archive opened earlier and resets every slot and counter. Callers then take
 * entries from the getters and read their contents with getInputStream, which reads from the same
 * open ZipFile, so closeFile should come only after all reading is done.
 */
package oracle.dbtools.listener.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.dbtools.listener.xml.ListenerXMLConstants;

public class ListenerZipFileReader 
{
	private ZipFile _zipFile;

	private ZipEntry _globalSettingsZipEntry;
	private ArrayList<ZipEntry> _dbSettingsZipEntryList = new ArrayList<ZipEntry>();
	private ZipEntry _urlMappingsZipEntry;
	private ZipEntry _reportsZipEntry;
	private HashMap<String,ZipEntry> _restUsersZipEntryList = new HashMap<String,ZipEntry>();
	private ArrayList<String> _entries = new ArrayList<String>();
	private int _totalZipEntries = 0;

	public void setEntriesFromZip(String fileName) throws IOException 
	{
		// Releases the handle of the previous archive before a new one replaces it in _zipFile.
		closeFile();
		_zipFile = new ZipFile(fileName); 
		_totalZipEntries = 0;
		_globalSettingsZipEntry = _urlMappingsZipEntry = _reportsZipEntry = null;
		_dbSettingsZipEntryList.clear();
		_restUsersZipEntryList.clear();
		_entries.clear();
		
		for (Enumeration e = _zipFile.entries(); e.hasMoreElements();)
		{
			ZipEntry entry = (ZipEntry)e.nextElement();
			
			if (entry != null)
			{
				assignEntry(entry);
			}
		}
	}

	/**
	 * Checks run in order and the first match wins, so each entry lands in one slot only. A second
	 * entry with the global, URL or reports name replaces the first in its slot, yet both names
	 * are listed and counted. Names that match no rule are skipped and not counted.
	 */
	private void assignEntry(ZipEntry entry) 
	{
		if (entry.getName().equals(ListenerXMLConstants.DEFAULTS_FILENAME))
		{
			setGlobalSettingsZipEntry(entry);
			_entries.add(entry.getName());
			_totalZipEntries++;
		}
		else if (entry.getName().equals(ListenerXMLConstants.URLMAPPING_FILENAME))
		{
			setURLMappingsZipEntry(entry);
			_entries.add(entry.getName());
			_totalZipEntries++;
		}
		else if (entry.getName().endsWith(ListenerXMLConstants.REPORTS_FILENAME))
		{
			setReportsZipEntry(entry);
			_entries.add(entry.getName());
			_totalZipEntries++;
		}
		else if (entry.getName().endsWith(ListenerXMLConstants.REST_RT_FILE) || entry.getName().endsWith(ListenerXMLConstants.REST_AL_FILE))
		{
			addRESTUserZipEntry(entry);
			_entries.add(entry.getName());
			_totalZipEntries++;
		}
		else if (entry.getName().endsWith(ListenerXMLConstants.XML_EXTENSION))
		{
			addDBSettingsZipEntry(entry);
			_entries.add(entry.getName());
			_totalZipEntries++;
		}
	}

	private void setGlobalSettingsZipEntry(ZipEntry entry) 
	{
		_globalSettingsZipEntry = entry;
	}

	public ZipEntry getGlobalSettingsZipEntry() 
	{
		return _globalSettingsZipEntry;
	}

	private void addDBSettingsZipEntry(ZipEntry entry) 
	{
		_dbSettingsZipEntryList.add(entry);
	}

	public ArrayList<ZipEntry> getDBSettingsZipEntryList() 
	{
		return _dbSettingsZipEntryList;
	}
	
	private void setURLMappingsZipEntry(ZipEntry entry) 
	{
		_urlMappingsZipEntry = entry;
	}

	public ZipEntry getURLMappingsZipEntry() 
	{
		return _urlMappingsZipEntry;
	}

	private void setReportsZipEntry(ZipEntry entry) 
	{
		_reportsZipEntry = entry;
	}

	public ZipEntry getReportsZipEntry() 
	{
		return _reportsZipEntry;
	}

	private void addRESTUserZipEntry(ZipEntry entry) 
	{
		if (_restUsersZipEntryList == null) _restUsersZipEntryList = new HashMap<String,ZipEntry>();
		_restUsersZipEntryList.put(entry.getName(),entry);
	}

	public HashMap<String,ZipEntry> getRESTUserZipEntryList() 
	{
		return _restUsersZipEntryList;
	}

	/**
	 * Returns the first stored path that ends with type. HashMap iteration order is not fixed, so
	 * if several paths match, which one is returned is not fixed either.
	 */
	public ZipEntry getRESTUserZipEntry(String type) 
	{
		ZipEntry entry = null;
		
		for (String key : _restUsersZipEntryList.keySet())
		{
			// key: <xml file path>
			if (key.endsWith(type))
				return _restUsersZipEntryList.get(key);
		}
		// Also reached when the map is empty, for example when the archive has no REST user files.
		return null;
	}
	
	/**
	 * Returns null if no archive has been opened.
	 */
	public InputStream getInputStream(ZipEntry entry) throws IOException
	{
		if (_zipFile != null)
		{
			return _zipFile.getInputStream(entry);
		}
		return null;
	}

	public void closeFile() throws IOException 
	{
		if (_zipFile != null)
		{
			_zipFile.close();
		}
	}

	/**
	 * Gives an empty string rather than null when no archive is open.
	 */
	public String getName() throws IOException 
	{
		String name = "";

		if (_zipFile != null)
		{
			name = _zipFile.getName();
		}

		return name;
	}

	/**
	 * Counts only entries placed in a slot, not every entry in the archive.
	 */
	public int getTotalZipEntries() 
	{
		return _totalZipEntries;
	}
}
