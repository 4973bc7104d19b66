package de.selmevio.allg.util.enums;

/**
 * Moegliche Status eines Kassenzeichens
 *
 */
public enum KassenzeichenStatus {KeinFreiesKassenzeichen, KeineBuchung, Buchung, Storniert, BuchungVorbereitet};
