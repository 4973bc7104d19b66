/*
 * Holds the six text criteria of a Baulast search as a plain mutable bean with no validation or
 * other logic.
 */
package de.selmevio.service.xmlservice.connectors.probaulastng.tools;

import org.apache.log4j.Logger;

public class BaulastSearch {
	/**
	 * The logger is registered under ProBaulastAllgNg's class name, so its output appears under
	 * that category.
	 */
	private static final Logger log = Logger.getLogger(ProBaulastAllgNg.class);

	/**
	 * Fields start as empty strings, so getters return "" rather than null until a setter stores a
	 * value; setters store null unchanged.
	 */
	private String bauort = "";
	private String gemarkung = "";
	private String flur = "";
	private String flurst = "";
	private String grund = "";
	private String zeichen = "";

	public String getBauort() {
		return bauort;
	}

	public void setBauort(String bauort) {
		this.bauort = bauort;
	}

	public String getGemarkung() {
		return gemarkung;
	}

	public void setGemarkung(String gemarkung) {
		this.gemarkung = gemarkung;
	}

	public String getFlur() {
		return flur;
	}

	public void setFlur(String flur) {
		this.flur = flur;
	}

	public String getFlurst() {
		return flurst;
	}

	public void setFlurst(String flurst) {
		this.flurst = flurst;
	}

	public String getGrund() {
		return grund;
	}

	public void setGrund(String grund) {
		this.grund = grund;
	}

	public String getZeichen() {
		return zeichen;
	}

	public void setZeichen(String zeichen) {
		this.zeichen = zeichen;
	}
}
