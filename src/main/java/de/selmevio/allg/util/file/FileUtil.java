package de.selmevio.allg.util.file;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.activation.DataHandler;

import org.apache.log4j.Logger;

/**
 * Util-Klasse für den Zugriff auf lokale/Netzwerk Dateien.
 * Im Prinzip wird hier jede Methode an den passenden
 * Filehandler (IOFileHandler, SmbFileHandler) weitergereicht.
 * 
 *
 */
public class FileUtil
{
	private static final Logger log = Logger.getLogger(FileUtil.class);    
	private FileHandler filehandler;
	/**
	 * Konstruktor des Filehandlers
	 * 
	 * @param String filename Dateiname der zu laden ist (Pfad oder smb Dateiname)
	 * @param String dom LDAP Domain für Authentifizierung
	 * @param String user ldapuser für Authentifizierung
	 * @param String pass ldappass für Authentifizierung
	 * @param String lmCompatibility jcifs lmCompatibility
	 * @param String hostname Hostname für Authentifizierung
	 * @param Boolean ignore_cifs wenn true, immer lokalen Filehandler verwenden
	 * @throws Exception
	 */
	public FileUtil(String filename, String dom, String user, String pass, String lmCompatibility,String hostname, Boolean ignore_cifs) throws Exception
	{
		// A name starting with two backslashes or two slashes is routed to SmbFileHandler,
		// anything else to IOFileHandler. && binds tighter than ||, so ignore_cifs true forces
		// IOFileHandler even for such names. filename needs at least two characters, or substring
		// throws. ignore_cifs is unboxed only for network names, so it may be null only for local
		// ones.
		if ((filename.substring(0, 2).compareTo("\\\\") != 0) && (filename.substring(0, 2).compareTo("//") != 0) || ignore_cifs)
        {		
			log.debug("IOFilehandler");
			filehandler = new IOFileHandler(filename, dom,user,pass,lmCompatibility,hostname);
        }
        else
        {
        	log.debug("SmbFilehandler");
        	log.debug("Filename: " + filename);
        	log.debug("LmCompatibility: " + lmCompatibility);
        	log.debug("Hostname: " + hostname);
        	log.debug("IngoreCiffs: " + ignore_cifs.toString());
        	// This constructor always passes false as ignore_resolve_order.
        	filehandler = new SmbFileHandler(filename, dom,user,pass,lmCompatibility,hostname,false);
        }
	}

/**
	 * Konstruktor des Filehandlers
	 * 
	 * @param String filename Dateiname der zu laden ist (Pfad oder smb Dateiname)
	 * @param String dom LDAP Domain für Authentifizierung
	 * @param String user ldapuser für Authentifizierung
	 * @param String pass ldappass für Authentifizierung
	 * @param String lmCompatibility jcifs lmCompatibility
	 * @param String hostname Hostname für Authentifizierung
	 * @param Boolean ignore_cifs wenn true, immer lokalen Filehandler verwenden
	 * @param Boolean ignore_resolve_order wird an den SmbFileHandler weitergereicht
	 * @throws Exception
	 */
	public FileUtil(String filename, String dom, String user, String pass, String lmCompatibility,String hostname, Boolean ignore_cifs, Boolean ignore_resolve_order) throws Exception
	{
		// Same routing as the other constructor; ignore_resolve_order is used, and must then be
		// non-null, only for network names.
		if ((filename.substring(0, 2).compareTo("\\\\") != 0) && (filename.substring(0, 2).compareTo("//") != 0) || ignore_cifs)
        {		
			log.debug("IOFilehandler");
			filehandler = new IOFileHandler(filename, dom,user,pass,lmCompatibility,hostname);
        }
        else
        {
        	log.debug("SmbFilehandler");
        	log.debug("Filename: " + filename);
        	log.debug("LmCompatibility: " + lmCompatibility);
        	log.debug("Hostname: " + hostname);
        	log.debug("IngoreCiffs: " + ignore_cifs.toString());
        	log.debug("IngoreResolveOrder: " + ignore_resolve_order.toString());
        	filehandler = new SmbFileHandler(filename, dom,user,pass,lmCompatibility,hostname,ignore_resolve_order);
        }
	}

	
    public FileInfo getFileInfo() throws Exception
	{
    	return filehandler.getFileInfo();
	}

    public String getFileBase64() throws Exception
	{
    	return filehandler.getFileBase64();
	}
    
    public void saveFileBase64(byte[] bytes) throws Exception
	{
    	filehandler.saveFileBase64(bytes);
	}

	
	/**
	 * path is checked on its own, not the file given at construction; which handler checks it
	 * follows the constructor's routing.
	 */
	public Boolean checkDir(String path, Boolean create, String lmCompatibility) throws Exception
	{
    	return filehandler.checkDir(path, create, lmCompatibility);
	}

	public Boolean FileExists() throws Exception
	{
    	return filehandler.exists();
	}

	
	public String getFileName() throws Exception
	{
    	return filehandler.getFileName();
	}

	
	public Boolean isFile() throws Exception
	{
    	return filehandler.isFile();
	}

	
	public Boolean isDirectory() throws Exception
	{
    	return filehandler.isDirectory();
	}

	public long length() throws Exception
	{
    	return filehandler.length();
	}

	
	public String[] list() throws Exception
	{
    	return filehandler.list();
	}

	
	/**
	 * With IOFileHandler, a target starting with two backslashes or two slashes is written over
	 * SMB, anything else locally.
	 */
	public void copyTo(String target, String lmCompatibility) throws Exception
	{
    	filehandler.copyTo(target, lmCompatibility);
	}

	
	public void delete() throws Exception
	{
    	filehandler.delete();
	}

	
	public URL toURL() throws Exception
	{
    	return filehandler.toURL();
	}

	
	public List<String> lines() throws Exception
	{
		return filehandler.lines();
	}
	
	public DataHandler getDataHandler() throws Exception
	{
		return filehandler.getDataHandler();	
	}

	/**
	 * eof() afterwards tells whether this read reached the end of the file.
	 */
	public byte[] getBytesFromFile(int startpos, int len) throws Exception
	{
		return filehandler.getBytesFromFile(startpos,len);
	}
  
	public void saveBytesToFile(byte[] bytes) throws Exception
	{
		filehandler.saveBytesToFile(bytes);
	}
  
	public void saveBytesToFileAppend(byte[] bytes) throws Exception
	{
		filehandler.saveBytesToFileAppend(bytes);
	}

	public InputStream getAsInputStream () throws Exception
	{
		return filehandler.getAsInputStream();
	}
 	
	public Boolean eof() throws Exception
	{
		return filehandler.eof();
	}
	
	public void copyFromInputStream(InputStream is) throws Exception
	{
		filehandler.copyFromInputStream(is);	
	}
}
