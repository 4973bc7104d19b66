/*
 * Declares a class with no members beyond those of Object.
 */
package de.selmevio.allg.tv;

public class ProTvVermittler {
}
