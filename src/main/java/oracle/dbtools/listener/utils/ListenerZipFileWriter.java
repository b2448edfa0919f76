/*
 * Writes a zip archive in which addEntry starts each entry and writeText fills it with text
 * encoded in the chosen charset, UTF-8 by default. openFile must come first; until then addEntry
 * and writeText do nothing. writeFile instead copies every entry of an open ZipInputStream into a
 * new archive. closeFile flushes and closes the stream.
 */
package oracle.dbtools.listener.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ListenerZipFileWriter 
{
	private static final String DEFAULT_CHARSET = "UTF-8";
	private static final int MAX_BUFFER_SIZE = 4096;

	private ZipOutputStream _zipOut;
	private String _encoding;
	private ArrayList<String> _entries;

	public void openFile(File file) throws IOException
	{
		openFile(file.getAbsolutePath(),null);
	}
	
	public void openFile(String fileName, String encoding) throws IOException 
	{
		_zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));

		init(encoding);
	}

	/**
	 * putNextEntry closes any previous entry, so text written after this call goes into the new
	 * entry.
	 */
	public void addEntry(String name) throws IOException 
	{
		if (_zipOut != null)
		{
			ZipEntry entry = new ZipEntry(name);
			_zipOut.putNextEntry(entry);
			_entries.add(name);
		}
	}
	
	public void writeText(String text) throws IOException 
	{
		if (_zipOut != null)
		{
			_zipOut.write(text.getBytes(_encoding));
		}
	}

	/**
	 * Copies only entry names and bytes. zipIn is left open for the caller to close.
	 */
	public void writeFile(String fileName, ZipInputStream zipIn) throws IOException 
	{
		init(null);

		_zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
		
		ZipEntry entry = null;

		while ((entry = zipIn.getNextEntry()) != null)
		{
			addEntry(entry.getName());

			byte[] bytes = new byte[MAX_BUFFER_SIZE];
			int bytesRead = 0;

			// read returns -1 at the end of the current entry, which moves the outer loop to the
			// next entry.
			while ((bytesRead = zipIn.read(bytes)) != -1) 
			{
				_zipOut.write(bytes, 0, bytesRead);
			}
		}
	}

	public void closeFile() throws IOException 
	{
		if (_zipOut != null)
		{
			_zipOut.flush();
			_zipOut.close();
		}
	}
	
	public void setEncoding(String encoding) 
	{
		_encoding = encoding;
	}

	public String getEncoding() 
	{
		return _encoding;
	}
	
	public ArrayList<String> getEntries()
	{
		return _entries;
	}

	/**
	 * Starts a fresh entry list so that getEntries reflects only the archive opened most recently.
	 */
	private void init(String encoding) 
	{
		_entries = new ArrayList<String>();
		_encoding = (encoding == null) ? DEFAULT_CHARSET : encoding;
	}
}
