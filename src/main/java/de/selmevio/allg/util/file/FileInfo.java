package de.selmevio.allg.util.file;

import java.util.Date;

/**
 * Size and time of last change of a file.
 */
public class FileInfo {

	private Long size;
	private Date lastModified;

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
}
