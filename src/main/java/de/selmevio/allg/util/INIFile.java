/*
 * Holds an INI file in ordered maps, so that save writes sections and keys back in the order they
 * were read, followed by any added later. The constructor parses the file once: a missing file
 * leaves every map empty, and a read error keeps what was parsed before it. Comment lines are
 * gathered and attached to the next key, and save writes them back as "; " lines above that key.
 */
package de.selmevio.allg.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads, changes and saves an INI file: "[Section]" lines, "key=value" lines, comment lines
 * starting with ';' or '#' (those before the first section are saved as they were). An absent key gives null.
 */
public class INIFile {
	private final static Logger log = Logger.getLogger(INIFile.class);

	private final String fileName;
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * Keyed by section name, a newline and the key, e.g. "DB\nhost"; lines read from the file hold
	 * no newline, so two of their pairs cannot share a key.
	 */
	private final Map<String, String> comments = new LinkedHashMap<String, String>();
	private final StringBuilder header = new StringBuilder();

	public INIFile(String fileName) {
		this.fileName = fileName;
		if (fileName == null || !new File(fileName).isFile()) {
			log.warn("INI file not found: " + fileName);
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			try {
				Map<String, String> section = null;
				String sectionName = null;
				StringBuilder comment = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.startsWith(";") || line.startsWith("#")) {
						// The marker is dropped, so save writes a '#' comment back with ';'.
						// Comments before the first section also go to the header, and the next
						// section line clears them from the buffer, so no key takes them.
						comment.append(line.substring(1).trim()).append('\n');
						if (section == null) {
							header.append(line).append('\n');
						}
					} else if (line.startsWith("[") && line.endsWith("]")) {
						sectionName = line.substring(1, line.length() - 1).trim();
						section = section(sectionName);
						comment.setLength(0);
					} else if (section != null && line.indexOf('=') > 0) {
						String key = line.substring(0, line.indexOf('=')).trim();
						section.put(key, line.substring(line.indexOf('=') + 1).trim());
						if (comment.length() > 0) {
							comments.put(sectionName + "\n" + key, comment.toString().trim());
						}
						comment.setLength(0);
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			log.error("INI file " + fileName + ": " + e.toString());
		}
	}

	private Map<String, String> section(String name) {
		Map<String, String> section = sections.get(name);
		if (section == null) {
			section = new LinkedHashMap<String, String>();
			sections.put(name, section);
		}
		return section;
	}

	public String getStringProperty(String strSection, String strParam) {
		Map<String, String> section = sections.get(strSection);
		return section == null ? null : section.get(strParam);
	}

	public void setStringProperty(String strSection, String strParam, String strValue, String strComments) {
		// A null value is stored as an empty string, and a null or empty comment leaves any
		// comment already stored for the key in place.
		section(strSection).put(strParam, strValue == null ? "" : strValue);
		if (strComments != null && strComments.length() > 0) {
			comments.put(strSection + "\n" + strParam, strComments);
		}
	}

	public void save() {
		try {
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
			try {
				out.print(header);
				for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
					out.println("[" + section.getKey() + "]");
					for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
						String comment = comments.get(section.getKey() + "\n" + entry.getKey());
						if (comment != null) {
							for (String line : comment.split("\n")) {
								out.println("; " + line);
							}
						}
						out.println(entry.getKey() + "=" + entry.getValue());
					}
					out.println();
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			log.error("INI file " + fileName + ": " + e.toString());
		}
	}
}
