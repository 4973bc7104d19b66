// Stand-in for the OSCI transport library (no registry serves it): an attachment, held as bytes.
package de.esslingen.mediakomm.osci.transport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class OSCIAttachment {

	private final String id;
	private final String name;
	private final String contentType;
	private final byte[] data;

	public OSCIAttachment(String id, String name, String contentType, byte[] data) {
		this.id = id;
		this.name = name;
		this.contentType = contentType;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContentType() {
		return contentType;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	public byte[] getData() {
		return data;
	}
}
