// Stand-in for the OSCI transport library (no registry serves it): the intermediary's feedback on a delivery.
package de.esslingen.mediakomm.osci.transport;

public class OSCIFeedback {

	public static class Entry {
		private final OSCICode code;
		private final String text;

		public Entry(OSCICode code, String text) {
			this.code = code;
			this.text = text;
		}

		public OSCICode getCode() {
			return code;
		}

		@Override
		public String toString() {
			return code + " " + text;
		}
	}

	private final Entry[] entries;

	public OSCIFeedback(Entry... entries) {
		this.entries = entries;
	}

	public Entry[] getEntries() {
		return entries;
	}

	@Override
	public String toString() {
		return java.util.Arrays.toString(entries);
	}
}
