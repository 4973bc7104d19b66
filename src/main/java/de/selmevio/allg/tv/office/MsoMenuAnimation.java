package de.selmevio.allg.tv.office;

/**
 * Menu animation codes numbered 0 to 3, where 0 means no animation.
 */
public interface MsoMenuAnimation {
	int msoMenuAnimationNone = 0;
	int msoMenuAnimationRandom = 1;
	int msoMenuAnimationUnfold = 2;
	int msoMenuAnimationSlide = 3;
}
