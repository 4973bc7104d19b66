/*
 * Gives access to one file or directory on an SMB share through jCIFS, turning a UNC-style path
 * with backslashes into an smb: URL. The constructor applies jCIFS settings and builds the SmbFile
 * kept in smbFile, which the reading, writing, inspecting and deleting methods then use. NTLM
 * authentication is used only when both user and password are non-empty; otherwise the share is
 * opened without credentials. checkDir and the share-to-share branch of copyTo build further
 * SmbFile objects from the same stored credentials. getBytesFromFile records in meof whether a
 * chunk reached the end of the file, and eof reports that flag.
 */
package de.selmevio.allg.util.file;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;

import jcifs.Config;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import org.apache.log4j.Logger;

import sun.misc.BASE64Encoder;

public class SmbFileHandler implements FileHandler {
	private String filename;
	/**
	 * Domain, user, password and hostname are kept so checkDir and copyTo can authenticate again
	 * for other paths.
	 */
	private String dom;
	private String user;
	private String pass;
	private String hostname;
	private SmbFile smbFile;
	/**
	 * Set only by getBytesFromFile; stays null until that method has run once.
	 */
	private Boolean meof;

	private static final Logger log = Logger.getLogger(SmbFileHandler.class);

	public SmbFileHandler(String filename, String dom, String user, String pass, String lmCompatibility, String hostname, Boolean ignore_resolve_order) throws Exception {
		log.debug("smb POS.1");
		this.filename = "smb:" + filename.replace("\\", "/");
		this.dom = dom;
		this.user = user;
		this.pass = pass;
		this.hostname = hostname;

		log.debug("smb:" + filename.replace("\\", "/"));
		log.debug("dom:" + dom);
		log.debug("user:" + user);
		log.debug("hostname:" + hostname);
		log.debug("ignore_resolve_order:" + ignore_resolve_order);

		log.debug("smb POS.2");
		// ignore_resolve_order is unboxed here, so it must not be null; Config.setProperty changes
		// process-wide jCIFS settings, which also affect SmbFile objects created elsewhere.
		if (!ignore_resolve_order) {
			log.debug("smb POS.3");
			Config.setProperty("jcifs.resolveOrder", "LMHOSTS,DNS,WINS");
			log.debug("smb POS.4");
		}
		
		// user and pass must be non-null because compareTo is called on them; credentials are used
		// only when both are non-empty.
		if (this.user.compareTo("") != 0 && this.pass.compareTo("") != 0) {
			log.debug("lmCompatibility = " + lmCompatibility);
			if (lmCompatibility != null) {
				log.debug("smb POS.5");
				Config.setProperty("jcifs.smb.lmCompatibility", lmCompatibility);
			}
			log.debug("smb POS.6");
			if (hostname != null) {
				log.debug("smb POS.7");
				if (hostname.compareTo("") != 0) {
					log.debug("smb POS.8");
					Config.setProperty("jcifs.netbios.hostname", hostname);
				}
			}
			log.debug("smb POS.9");
			// The field itself is replaced, so later calls to checkDir and copyTo also see an
			// empty domain instead of null.
			if (this.dom == null) {
				log.debug("smb POS.10");
				this.dom = "";
			}
			log.debug("Authentifizierung mit NtlmPasswordAuthentication");
			NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(this.dom, this.user, this.pass);
			log.debug("Zugriff auf Datei: " + this.filename);
			this.smbFile = new SmbFile(this.filename, auth);
			log.debug("Datei wurde geöffnet");
		} else {
			log.debug("Authentifizierung ohne NtlmPasswordAuthentication");
			this.smbFile = new SmbFile(this.filename);
			log.debug("Datei wurde geöffnet");
		}
	}

	public Boolean exists() throws Exception {
		return this.smbFile.exists();
	}

	public String getFileBase64() throws Exception {
		// The buffer holds the whole file, since the entire content is encoded in one piece.
		byte[] buffer = new byte[(int)this.smbFile.length()];
		InputStream in = this.smbFile.getInputStream();
		try {
			int off = 0;
			// A read may return fewer bytes than asked, so the loop keeps filling; if the stream
			// ends early, the remaining bytes stay zero.
			while (off < buffer.length) {
				int n = in.read(buffer, off, buffer.length - off);
				if (n == -1) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		return (new BASE64Encoder()).encode(buffer);
	}

	public void saveFileBase64(byte[] bytes) throws Exception {
		SmbFileOutputStream fos = null;
		// The bytes are written as given, replacing the file's content, with no Base64 decoding.
		fos = new SmbFileOutputStream(this.smbFile);
		fos.write(bytes);
		fos.close();
	}

	public FileInfo getFileInfo() throws Exception {
		FileInfo fi = new FileInfo();
		fi.setSize(this.smbFile.length());
		fi.setLastModified(new Date(this.smbFile.lastModified()));
		return fi;
	}

	public String getFileName() throws Exception {
		return this.smbFile.getName();
	}

	public Boolean checkDir(String path, Boolean create, String lmCompatibility) throws Exception {
		Boolean ret = false;
		String dir = "smb:" + path.replace("\\", "/");
		if (dir.lastIndexOf("/") == dir.length() - 1) {
			dir = dir.substring(0, dir.length() - 1);
		}
		SmbFile ff;
		// The credential settings are applied again because they are global and may have been
		// changed by another instance.
		if (this.user.compareTo("") != 0 && this.pass.compareTo("") != 0) {
			if (lmCompatibility != null) {
				Config.setProperty("jcifs.smb.lmCompatibility", lmCompatibility);
			}
			if (this.hostname != null && this.hostname.compareTo("") != 0) {
				Config.setProperty("jcifs.netbios.hostname", this.hostname);
			}
			if (this.dom == null) {
				this.dom = "";
			}
			log.debug("Authentifizierung mit NtlmPasswordAuthentication");
			NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(this.dom, this.user, this.pass);
			ff = new SmbFile(dir, auth);
		} else {
			log.debug("Authentifizierung ohne NtlmPasswordAuthentication");
			ff = new SmbFile(dir);
		}

		if (ff.isDirectory()) {
			ret = true;
		} else {
			// A failed mkdir is logged and reported as false instead of being thrown.
			if (create) {
				try {
					ff.mkdir();
					ret = true;
				} catch (Exception e) {
					log.info("Verzeichnis " + path + " konnte nicht angelegt werden!");
					ret = false;
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public Boolean isFile() throws Exception {
		return this.smbFile.isFile();
	}

	public Boolean isDirectory() throws Exception {
		return this.smbFile.isDirectory();
	}

	public long length() throws Exception {
		return this.smbFile.length();
	}

	public String[] list() throws Exception {
		return this.smbFile.list();
	}

	public void copyTo(String target, String lmCompatibility) throws Exception {
		// A target starting with two backslashes or two slashes is treated as another share;
		// anything else is a local path.
		if (target.substring(0, 2).compareTo("\\\\") != 0 && target.substring(0, 2).compareTo("//") != 0) {
			log.debug("Beginne Kopiervorgang : Netz -> Lokal");
			SmbFileInputStream f_in = null;
			FileOutputStream f_out = null;
			try {
				log.debug("öffne Netzdatei");
				f_in = new SmbFileInputStream(this.smbFile);
				log.debug("öffne lokale Datei");
				f_out = new FileOutputStream(target);

				log.debug("eigentliches Kopieren blockweise");
				// The file is copied in 512 KiB blocks.
				byte[] buffer = new byte[524288];
				while (true) {
					int n_bytes = f_in.read(buffer);
					if (n_bytes == -1) {
						f_out.flush();
						break;
					}
					f_out.write(buffer, 0, n_bytes);
				}
			} catch (IOException e) {
				System.err.println(e.toString());
				log.debug("Fehler beim kopieren der Datei : " + e.toString());
				throw e;
			} finally {
				log.debug("Datei im Netz schließen");
				if (f_in != null) {
					try { f_in.close(); } catch (IOException e) {}
				}
				log.debug("lokale Datei schließen");
				if (f_out != null) {
					try { f_out.close(); } catch (IOException e) {}
				}
			}
		} else {
			log.debug("öffne Netzdatei");
			// The target path is converted the same way as in the constructor before
			// authenticating for it.
			target = "smb:" + target.replace("\\", "/");
			log.debug("target: " + target);
			SmbFile to;
			if (this.user.compareTo("") != 0 && this.pass.compareTo("") != 0) {
				if (lmCompatibility != null) {
					Config.setProperty("jcifs.smb.lmCompatibility", lmCompatibility);
				}
				log.debug("lmCompatibility: " + lmCompatibility);
				if (this.hostname != null) {
					if (this.hostname.compareTo("") != 0) {
						Config.setProperty("jcifs.netbios.hostname", this.hostname);
					}
					log.debug("hostname: " + this.hostname);
				}
				if (this.dom == null) {
					this.dom = "";
				}
				log.debug("dom: " + this.dom);
				log.debug("Authentifizierung mit NtlmPasswordAuthentication");
				NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(this.dom, this.user, this.pass);
				to = new SmbFile(target, auth);
				log.debug("SmbFileTo: " + to);
			} else {
				log.debug("Authentifizierung ohne NtlmPasswordAuthentication");
				to = new SmbFile(target);
			}
			// Copies the file directly between the two SMB locations.
			this.smbFile.copyTo(to);
		}
	}

	// up to five attempts, waiting a little longer after each failure
	public void delete() throws Exception {
		// i counts attempts and is set to 6 as the success marker, which ends the loop.
		int i = 1;
		while (i > 0 && i <= 5) {
			log.debug("In SMB.delete: Versuch Nr." + String.valueOf(i));
			try {
				log.debug("In SMB.delete: vor delete()");
				this.smbFile.delete();
				log.debug("In SMB.delete: nach delete()");
				log.debug("In SMB.delete: konnte beim " + String.valueOf(i) + ". Versuch loeschen");
				i = 6;
			} catch (Exception e){
				log.error(e.toString());
				log.error("In SMB.delete: konnte beim " + String.valueOf(i) + ". Versuch immer noch nicht loeschen");
				// Waits 2, 4, 6, 8 and then 10 seconds after the failures, so up to 30 seconds
				// before the exception is thrown.
				Thread.sleep(1000*i*2);
				log.debug("In SMB.delete: WaitEvent(" + String.valueOf(1000*i*2) + ")");
				i++;
			}
		}
		if (i != 6)
			throw new IOException("Datei " + this.smbFile.getPath() + " konnte nicht geloescht werden");
	}

	public URL toURL() throws Exception {
		return this.smbFile.getURL();
	}

	public List<String> lines() throws Exception {
		List<String> ret = new ArrayList<String>();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(this.smbFile.getInputStream()));
			String zeile = null;
			while ((zeile = in.readLine()) != null) {
				ret.add(zeile);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return ret;
	}

	public byte[] getBytesFromFile(int startpos, int len) throws Exception {
		int dateilaenge = this.smbFile.getContentLength();
		// The requested length is cut to what remains; with a 100-byte file, startpos 80 and len
		// 50, len becomes 20 and meof is set to true.
		if ((dateilaenge - startpos) <= len) {
			len = dateilaenge - startpos;
			this.meof = true;
		} else {
			this.meof = false;
		}
		SmbFileInputStream fip = new SmbFileInputStream(this.smbFile);
		byte[] bytes = new byte[len];
		try {
			long skipped = 0;
			// skip may skip fewer bytes than asked, so it is repeated until startpos is reached or
			// it makes no progress.
			while (skipped < startpos) {
				long s = fip.skip(startpos - skipped);
				if (s <= 0) {
					break;
				}
				skipped += s;
			}
			int off = 0;
			// Reads repeatedly until len bytes are filled or the stream ends.
			while (off < len) {
				int n = fip.read(bytes, off, len - off);
				if (n == -1) {
					break;
				}
				off += n;
			}
			fip.close();
		} catch (Exception e) {
			log.error("Fehler in Methode -> getBytesFromFile : " + e.toString());
			// The stream is closed before rethrowing so the SMB handle is released on failure.
			fip.close();
			throw e;
		}
		return bytes;
	}

	public void saveBytesToFile(byte[] bytes) throws Exception {
		// Replaces the file's content, whereas saveBytesToFileAppend opens the stream in append
		// mode and adds to the end.
		SmbFileOutputStream fop = new SmbFileOutputStream(this.smbFile);
		fop.write(bytes);
		fop.flush();
		fop.close();
	}

	public void saveBytesToFileAppend(byte[] bytes) throws Exception {
		SmbFileOutputStream fop = new SmbFileOutputStream(this.smbFile, true);
		fop.write(bytes);
		fop.flush();
		fop.close();
	}

	public InputStream getAsInputStream() throws Exception {
		// The caller owns the returned stream and must close it.
		return new SmbFileInputStream(this.smbFile);
	}

	public Boolean eof() throws Exception {
		return this.meof;
	}

	public DataHandler getDataHandler() throws Exception {
		return new DataHandler(new InputStreamDataSource(this.smbFile.getInputStream()));
	}

	public void copyFromInputStream(InputStream is) throws Exception {
		// false opens the file for overwriting; bytes are copied one at a time, and the input
		// stream is left open for the caller to close.
		SmbFileOutputStream fos = new SmbFileOutputStream(this.smbFile, false);
		int zeichen = 0;

		while ((zeichen = is.read()) != -1) {
			fos.write(zeichen);
		}
		fos.flush();
		fos.close();
	}

}
