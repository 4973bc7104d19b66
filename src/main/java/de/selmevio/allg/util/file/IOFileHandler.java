package de.selmevio.allg.util.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jcifs.Config;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.apache.log4j.Logger;

import sun.misc.BASE64Encoder;

/**
 * Konkrete Implementierung des Filehandlers für lokale Dateien
 * 
 *
 */
public class IOFileHandler implements FileHandler
{
	/**
	 * dom, user, pass and hostname are used only when copyTo writes to a network target.
	 */
	private String filename,dom,user,pass,hostname;
	private File f;
	
	/**
	 * Set by getBytesFromFile; null until its first call, so eof() returns null before that.
	 */
	private Boolean meof;
	
	private static final Logger log = Logger.getLogger(IOFileHandler.class);

	
	/**
	 * Konstruktor
	 * 
	 * @param String filename Dateiname der zu laden ist (lokale Datei)
	 * @param String dom LDAP Domäne für Authentifizierung
	 * @param String user ldapuser für Authentifizierung
	 * @param String pass ldappass für Authentifizierung
	 * @param String lmCompatibility ldap comp für Authentifizierung
	 * @param String hostname Hostname für Authentifizierung
	 */
	public IOFileHandler(String filename, String dom, String user, String pass, String lmCompatibility,String hostname)
	{
		this.filename = filename;
		this.dom      = dom;
		this.user     = user;
		this.pass     = pass;
		this.hostname = hostname;
		
		// Only the File object is created; the file itself need not exist yet.
		f = new File(this.filename);
	}

	/**
	 * prüft, ob Datei existiert
	 * 
	 * @return Boolean
	 * @throws Exception
	 */
	public Boolean exists() throws Exception
	{
		return f.exists();
	}

	/**
	 * liest Datei aus und kodiert sie in Base64
	 * 
	 * @return Dateiinhalt in Base64
	 * @throws Exception
	 */
	public String getFileBase64() throws Exception
	{
		// Up to four read attempts; failures wait 1000*i*2 ms, that is 2, 4, 6 and 8 seconds.
		// Setting i to 5 ends the loop after success. If every attempt fails, an IOException is
		// thrown.
		int i = 1;
		String ret = "";
		
		// The whole file is held in memory, sized by its length when the call starts.
		byte[] buffer = new byte[(int) f.length()];
		InputStream in = new FileInputStream(f);

		while ((i > 0) && (i < 5))
		{
			log.debug("In getFileBase64: Versuch Nr." + String.valueOf(i));
			try 
			{ 
				in.read(buffer);
				log.debug("In getFileBase64: konnte beim " + String.valueOf(i) + ". Versuch auslesen");
				i = 5;
			}
			catch(Exception e) 
			{
				Thread.sleep(1000*i*2);
				i = i + 1;
			}
		}
		
		in.close();
		if (i != 5)
			throw new IOException("Datei " + filename + " konnte nicht gelesen werden");
		
	    // sun.misc.BASE64Encoder breaks its output into lines of 76 characters.
	    ret = new BASE64Encoder().encode(buffer);

	    buffer = null;
		in     = null;
		// Drops the references and requests a collection, since the buffer can be as large as the
		// file.
		System.gc();
		
		return ret;
	}

	/**
	 * speichert Dateiinhalt (als binary base64) in lokale Datei 
	 * @throws Exception
	 */
	public void saveFileBase64(byte[] bytes) throws Exception
	{
		int i = 1;
		FileOutputStream fos = null;
	    
		// Opening truncates the file at once and happens before the retries, so a failure here is
		// not retried. bytes are written as given; no Base64 decoding happens.
		fos = new FileOutputStream(f);

		// Same retry pattern as getFileBase64: four attempts, waits of 2, 4, 6 and 8 seconds.
		while ((i > 0) && (i < 5))
		{
			log.debug("In saveFileBase64: Versuch Nr." + String.valueOf(i));
			try 
			{ 
				fos.write(bytes);
				fos.close();
				
				log.debug("In saveFileBase64: konnte beim " + String.valueOf(i) + ". Versuch speichern");
				
				i = 5;
			}
			catch(Exception e) 
			{
				Thread.sleep(1000*i*2);
				i = i + 1;
			}
		}
		if (i != 5)
		{
			try { fos.close(); } catch (IOException e) { }
			throw new IOException("Datei " + filename + " konnte nicht gespeichert werden");
		}
	}
	
	/**
	 * sammelt Informationen über die Datei (Größe/Änderungsdatum)
	 * 
	 * @return FileInfo Objekt
	 * @throws Exception
	 */
	public FileInfo getFileInfo() throws Exception
	{
		// File.length and lastModified return 0 for a missing file rather than throwing, so a
		// missing file yields size 0 and the epoch date.
		int i = 1;
		FileInfo fi = new FileInfo();
		
		while ((i > 0) && (i < 5))
		{
			log.debug("In getFileInfo: Versuch Nr." + String.valueOf(i));
			try 
			{ 
				fi.setSize(f.length());
				fi.setLastModified(new Date(f.lastModified()));
				
				log.debug("In getFileInfo: konnte beim " + String.valueOf(i) + ". Versuch Infos lesen");
				
				i = 5;
			}
			catch(Exception e) 
			{
				Thread.sleep(1000*i*2);
				i = i + 1;
			}
		}
		
		return fi;
	}
	
	/**
	 * Prüft ob Verzeichnis existiert
	 * 
	 * @param String path Pfad
	 * @param Boolean create Pfad anlegen, wenn er nicht existiert?
	 * @param String lmCompatibility ldap comp für Authentifizierung (nur für smb)
	 * @return Boolean
	 * @throws Exception
	 */
	public Boolean checkDir(String path, Boolean create, String lmCompatibility) throws Exception 
	{
		Boolean ret = false;
		// This local f shadows the field, so path is checked independently of the file this
		// handler was created for.
		File f = new File(path);
		log.debug("CheckDir : 1");
		if (f.isDirectory()) 
		{ 
			ret = true; 
			log.debug("CheckDir : 2");
		}
		else 
		{
			log.debug("CheckDir : 3");
			// create is unboxed; it must not be null when path is not a directory.
			if (create) 
			{
				log.debug("CheckDir : 4");
				try 
				{
					// ret reflects whether the directory exists after mkdirs.
					log.debug("CheckDir : 5");
					f.mkdirs(); 
					log.debug("CheckDir : 6");
					ret = f.isDirectory(); 
				}
				catch (Exception e) 
				{
					log.debug("CheckDir : 7");
					log.info("Verzeichnis " + path + " konnte nicht angelegt werden!");
					ret = false;
				}
			}
			else  
			{
				// Without create, a path that is not a directory yields false.
				log.debug("CheckDir : 8");
				ret = false;
			}
		}
		log.debug("CheckDir : 9");
		return ret;
	}

	/**
	 * ermittelt Dateinamen (ohne Pfad)
	 * 
	 * @return Dateinamen
	 * @throws Exception
	 */
	public String getFileName() throws Exception
	{
		return f.getName();
	}
	
	public Boolean isFile() throws Exception
	{
		return f.isFile();
	}

	public Boolean isDirectory() throws Exception
	{
		return f.isDirectory();
	}

	public long length() throws Exception
	{
		return f.length();
	}

	public String[] list() throws Exception
	{
		return f.list();
	}

	/**
	 * original Datei wird in Ziel-Datei kopiert.
	 * 
	 * @param target Ziel-Datei
	 * @param lmCompatibility ldap comp für Authentifizierung
	 * @throws Exception
	 */
	public void copyTo(String target, String lmCompatibility) throws Exception
	{
		// unterscheiden Auftrag ist
		// lokal--lokal
		// lokal--net
		if ((target.substring(0, 2).compareTo("\\\\") != 0) && (target.substring(0, 2).compareTo("//") != 0))
		{
			// Datei lokal Verarbeitung
			log.debug("Kopiere Datei lokal -> lokal");
			// Local branch: FileOutputStream creates or truncates target. target needs at least
			// two characters, or the prefix test above throws.
			FileInputStream f_in = null;
			FileOutputStream f_out = null;
			
			FileChannel inChannel = null;
			FileChannel outChannel = null;
			
			log.debug("nach Init : " + target);
			
			try
			{
				// Streams anlegen
				log.debug("vor öffnen");
				f_in = new FileInputStream(f);
				log.debug("vor ausgabe öffnen");
				f_out = new FileOutputStream(target);
				log.debug("nach Streams öffnen");
				
				if (f_in != null && f_out != null)
				{
					// Channels zum Kopieren 
		            inChannel = f_in.getChannel();
		            outChannel = f_out.getChannel();

		            log.debug("Kopiere " + inChannel.size() + " Bytes");
		            // Copies from offset 0 the source length as measured on the line before.
		            inChannel.transferTo(0, inChannel.size(), outChannel);
				}
				else
				{
					if (f_in  == null) log.error("Eingabedatei konnte nicht geöffnet werden...");
					if (f_out == null) log.error("Ausgabedatei konnte nicht geöffnet werden...");
				}
			}
			catch (IOException e) 
			{ 
				// IO failures are logged and rethrown.
				log.error("Fehler beim Kopiere der Datei lokal -> lokal " + e.toString());
				throw e;
			}
			catch (Exception ex) 
			{ 
				log.error("Fehler beim Kopiere der Datei lokal -> lokal " + ex.toString());
			}
			finally
			{
				// Streams auf alle Faelle schliessen
				if (f_in != null)  try { f_in.close();  } catch (IOException e) { } 
				if (f_out != null) try { f_out.close(); } catch (IOException e) { }
				
				// Channels are closed after their streams; closing an already closed channel has
				// no effect.
				if (inChannel != null)  inChannel.close();
				if (outChannel != null)  outChannel.close();
			}
		}      
		else
		{
			// Datei lokal -> net Verarbeitung
			log.debug("Kopiere Datei lokal -> netz");
			// Target muss ein smb Ziel haben, da Datei in Netz kopiert wird
			target = "smb:" + target.replace("\\", "/");
		      
			SmbFile to;
			// user and pass must be non-null; an empty string in either selects access without
			// NtlmPasswordAuthentication. jcifs Config properties are process-wide, so the
			// settings below also affect other SMB connections in this JVM.
			if ((user.compareTo("") != 0) && (pass.compareTo("") != 0))
			{
				// Authentifizierung via NTLM
				if (lmCompatibility != null)
					 Config.setProperty("jcifs.smb.lmCompatibility", lmCompatibility);
				
				if (hostname != null)
					if (hostname.compareTo("") != 0)
						 Config.setProperty("jcifs.netbios.hostname",hostname);
						
				// Assigns the field, so a null domain stays empty for later calls.
				if (dom == null) dom = "";
			
				log.debug("Authentifizierung mit NtlmPasswordAuthentication");
				log.debug("Dom: " + dom);
				log.debug("user: " + user);
				log.debug("target: " + target);
				
				NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication (dom,user,pass);
				to = new SmbFile(target,auth);
			}
			else
			{
				log.debug("Authentifizierung ohne NtlmPasswordAuthentication");
				to = new SmbFile(target);
			}

			FileInputStream f_in   = null;
		    SmbFileOutputStream f_out = null;

		    log.debug("öffne Streams");
		    try 
		    {
		    	log.debug("öffne lokale Datei");
		    	f_in = new FileInputStream(f);
		    	log.debug("öffne Netzdatei");
		    	f_out = new SmbFileOutputStream(to);
		    	log.debug("nach Streams öffnen");

		        int n_bytes;
		        // Copies in blocks of 1024*512 = 524288 bytes; only the n_bytes actually read are
		        // written.
		        byte [] buffer = new byte[1024 * 512];
		        log.debug("eigentliches Kopieren blockweise");
		        for (;;) 
		        {
		          n_bytes = f_in.read(buffer);
		          if (n_bytes == -1) break;
		          f_out.write(buffer, 0, n_bytes);
		        }
		        log.debug("Kopieren abgeschlossen");
		    }
		    catch (IOException e) 
		    {
		    	// Errors are printed, logged at debug level and rethrown.
		    	System.err.println( e.toString() );
		    	log.debug("Fehler beim kopieren der Datei : " + e.toString());
		    	throw e;
		    }
		    finally 
		    {
		    	log.debug("lokale Datei schließen");
		    	if (f_in  != null) try { f_in.close();  } catch (IOException e) { }
		    	log.debug("Datei im Netz schließen");
		    	if (f_out != null) try { f_out.close(); } catch (IOException e) { }
		    }
		}
	}
	
	public void rename(String source, String target) throws Exception
	{
		// Works on the given paths, not on f.
		File file1 = new File(source); 
		File file2 = new File(target); 
		
		if (!file1.renameTo(file2))
			throw new IOException("Datei " + source + " konnte nicht nach " + target + " umbenannt werden");
	}

	public void delete() throws Exception
	{
		try
		{
			// File.delete returns false rather than throwing for a missing file, so the catch sees
			// only runtime failures such as a SecurityException.
			f.delete();
		}
		catch (Exception e)
		{
			log.error(e.toString() );
		}
	}
  
	public URL toURL() throws Exception
	{
		return f.toURL();
	}

	public List<String> lines() throws Exception
	{
		List<String> ret = new ArrayList<String>();
    	try 
    	{
			// FileReader decodes with the platform default charset.
			BufferedReader in = new BufferedReader(new FileReader( f ));
			try
			{
				String zeile = null;
				while ((zeile = in.readLine()) != null) 
					ret.add(zeile);
			}
			finally
			{
				in.close();
			}
		} 
		catch (IOException e) 
		{
			throw e;
		}
		
    	return (ret);
	}

	public byte[] getBytesFromFile(int startpos, int len) throws Exception
	{
		// zulaessige Lese Laenge ermitteln
		// meof auf die Auswertung initialisieren.
		// Wenn meof auf true gesetzt ist, wurde das Dateiende erreicht
		// und ggf. eine kuerzere Lese Laenge genutzt.
		long dateilaenge = f.length();
		// Example: file of 100 bytes, startpos 80, len 50 leaves 20 bytes, so len becomes 20 and
		// meof true; len 20 also sets meof true. startpos beyond the file length makes len
		// negative, and the array allocation then throws.
		if ((dateilaenge - startpos) <= len)
		// wenn der Rest Bereich kleiner/gleich der gewuenschten Laenge ist, wird nur dieser Bereich ausgelesen
		{
			len = (int)(dateilaenge - startpos);
			meof = true;
		}
		else
		{
			meof = false;
		}
		
		// Datei oeffnen.
		FileInputStream fip = new FileInputStream(f);
		
		byte[] bytes = new byte[len];
		try
		{
			fip.skip(startpos);
			fip.read(bytes, 0, len);
			fip.close();

    		return(bytes);
		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> getBytesFromFile : " + e.toString());
			fip.close();
			throw e;
		}
	}

	// saveBytesToFile:
	// oeffnet Datei zum Schreiben. Speichert Daten.
	// --------
	public void saveBytesToFile(byte[] bytes) throws Exception
	{
		// Opened without append, so existing content is truncated before writing.
		FileOutputStream fop = new FileOutputStream(f);
		
		fop.write(bytes);
		fop.flush();
		fop.close();
	}
  
	// saveBytesToFileAppend:
	// oeffnet Datei zum Schreiben. Haengt Daten an.
	// --------
	public void saveBytesToFileAppend(byte[] bytes) throws Exception
	{
		// true opens in append mode; the file is created if absent.
		FileOutputStream fop = new FileOutputStream(f,true);
		
		fop.write(bytes);
		fop.flush();
		fop.close();		
	}
 
	public InputStream getAsInputStream () throws Exception
	{
		return new FileInputStream(f);	
	}
	
	public Boolean eof() throws Exception
	{
		return meof;
	}

	public DataHandler getDataHandler() throws Exception
	{
		return new DataHandler(new FileDataSource( f ));	
	}
	
	public void copyFromInputStream(InputStream is) throws Exception
	{
		// Schreib-Datei oeffnen.
		FileOutputStream fos = new FileOutputStream(f,false);

		try
		{
			// Schreiben
			int zeichen = 0;
			while((zeichen = is.read()) != -1)
			{
				fos.write(zeichen);
			}
			
			fos.flush();
		}
		finally
		{
			fos.close();
		}
	}
}
