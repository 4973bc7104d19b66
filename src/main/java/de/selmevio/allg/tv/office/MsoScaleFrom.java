package de.selmevio.allg.tv.office;

/**
 * Scale anchor codes 0 to 2: top-left, middle, then bottom-right.
 */
public interface MsoScaleFrom {
	int msoScaleFromTopLeft = 0;
	int msoScaleFromMiddle = 1;
	int msoScaleFromBottomRight = 2;
}
