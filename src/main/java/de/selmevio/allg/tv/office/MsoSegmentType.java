package de.selmevio.allg.tv.office;

/**
 * Path segment kinds: 0 for a straight line, 1 for a curve.
 */
public interface MsoSegmentType {
	int msoSegmentLine = 0;
	int msoSegmentCurve = 1;
}
