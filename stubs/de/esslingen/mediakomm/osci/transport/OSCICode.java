// Stand-in for the OSCI transport library (no registry serves it): the feedback codes the stand-in answers.
package de.esslingen.mediakomm.osci.transport;

public enum OSCICode {
	/** Auftrag ausgeführt */
	C0800,
	/** Keine Nachricht im Postfach */
	C0801
}
