/*
 * Wraps one InputStream supplied by the caller as a read-only DataSource of generic binary
 * content, for code that expects the javax.activation interface.
 */
package de.selmevio.allg.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * A DataSource that reads an InputStream once.
 */
public class InputStreamDataSource implements DataSource {

	private final InputStream inputStream;

	public InputStreamDataSource(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public InputStream getInputStream() throws IOException {
		// Returns the same stream object on every call, so a second reader continues where the
		// first one stopped.
		return inputStream;
	}

	public String getName() {
		return "InputStreamDataSource";
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("read only");
	}
}
