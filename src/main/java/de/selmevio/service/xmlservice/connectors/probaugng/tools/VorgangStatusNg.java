/*
 * Carries a status and its date as two plain strings, set and read through bean accessors without
 * any checks.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

public class VorgangStatusNg {
	private String status;
	private String datum;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDatum() {
		return datum;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}
}
