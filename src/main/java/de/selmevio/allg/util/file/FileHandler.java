/*
 * Declares the operations on one file, local or on a network share, that a concrete handler
 * provides; FileUtil chooses an implementation and forwards each call to it, and every method may
 * throw Exception.
 */
package de.selmevio.allg.util.file;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.activation.DataHandler;

/**
 * Dateizugriff via FileHandler
 * 
 *
 */
public interface FileHandler
{
	public FileInfo getFileInfo() throws Exception;
	public String getFileBase64() throws Exception;
	public void saveFileBase64(byte[] bytes) throws Exception;
	public Boolean exists() throws Exception;
	public String getFileName() throws Exception;
	public void copyTo(String target, String lmCompatibility) throws Exception;
	public void delete() throws Exception;
	public Boolean checkDir(String s, Boolean create, String lmCompatibility) throws Exception;
	
	public Boolean isFile() throws Exception;
	public Boolean isDirectory() throws Exception;
	public long length() throws Exception;
	public String[] list() throws Exception;
	public URL toURL() throws Exception;
	public List<String> lines() throws Exception;
	public void saveBytesToFile(byte[] bytes) throws Exception;
	/**
	 * Reads up to len bytes starting at startpos; in IOFileHandler the read is shortened at the
	 * end of the file, and eof then reports whether that last read reached it.
	 */
	public byte[] getBytesFromFile(int startpos, int len) throws Exception;
	public void saveBytesToFileAppend(byte[] bytes) throws Exception;
	public InputStream getAsInputStream() throws Exception;
	public Boolean eof() throws Exception;
	public DataHandler getDataHandler() throws Exception;
	public void copyFromInputStream(InputStream is) throws Exception;
}
