/*
 * Defines integer codes for auto shape types as constants on an interface, so a class can read
 * them as MsoAutoShapeType.NAME or, by implementing the interface, by bare name. Interface fields
 * are implicitly public, static and final, and each of these is a compile-time constant that the
 * compiler copies into the code using it. A changed value therefore takes effect there only after
 * that code is recompiled. The codes are plain ints, so the compiler accepts a number from another
 * set, such as a fill or line code, just as readily.
 */
package de.selmevio.allg.tv.office;

/**
 * The auto shape type.
 */
public interface MsoAutoShapeType {
	
	/**
	 * The one negative code, -2, sits apart from the positive run that starts at 1, so code that
	 * counts up from 1 through the shapes never meets it; the same -2 marks the mixed case in
	 * several of the sibling constant sets.
	 */
	final static int msoShapeMixed = -2;
    /**
     * From here the codes run consecutively from 1 to 138, one per line with no gaps or repeats,
     * so a code matches its position in this list; inserting a constant in the middle would change
     * the value behind every later name.
     */
    final static int msoShapeRectangle = 1;
    final static int msoShapeParallelogram = 2;
    final static int msoShapeTrapezoid = 3;
    final static int msoShapeDiamond = 4;
    final static int msoShapeRoundedRectangle = 5;
    final static int msoShapeOctagon = 6;
    final static int msoShapeIsoscelesTriangle = 7;
    final static int msoShapeRightTriangle = 8;
    final static int msoShapeOval = 9;
    final static int msoShapeHexagon = 10;
    final static int msoShapeCross = 11;
    final static int msoShapeRegularPentagon = 12;
    final static int msoShapeCan = 13;
    final static int msoShapeCube = 14;
    final static int msoShapeBevel = 15;
    final static int msoShapeFoldedCorner = 16;
    final static int msoShapeSmileyFace = 17;
    final static int msoShapeDonut = 18;
    final static int msoShapeNoSymbol = 19;
    final static int msoShapeBlockArc = 20;
    final static int msoShapeHeart = 21;
    final static int msoShapeLightningBolt = 22;
    final static int msoShapeSun = 23;
    final static int msoShapeMoon = 24;
    final static int msoShapeArc = 25;
    final static int msoShapeDoubleBracket = 26;
    final static int msoShapeDoubleBrace = 27;
    final static int msoShapePlaque = 28;
    final static int msoShapeLeftBracket = 29;
    final static int msoShapeRightBracket = 30;
    final static int msoShapeLeftBrace = 31;
    final static int msoShapeRightBrace = 32;
    final static int msoShapeRightArrow = 33;
    final static int msoShapeLeftArrow = 34;
    final static int msoShapeUpArrow = 35;
    final static int msoShapeDownArrow = 36;
    final static int msoShapeLeftRightArrow = 37;
    final static int msoShapeUpDownArrow = 38;
    final static int msoShapeQuadArrow = 39;
    final static int msoShapeLeftRightUpArrow = 40;
    final static int msoShapeBentArrow = 41;
    final static int msoShapeUTurnArrow = 42;
    final static int msoShapeLeftUpArrow = 43;
    final static int msoShapeBentUpArrow = 44;
    final static int msoShapeCurvedRightArrow = 45;
    final static int msoShapeCurvedLeftArrow = 46;
    final static int msoShapeCurvedUpArrow = 47;
    final static int msoShapeCurvedDownArrow = 48;
    final static int msoShapeStripedRightArrow = 49;
    final static int msoShapeNotchedRightArrow = 50;
    final static int msoShapePentagon = 51;
    final static int msoShapeChevron = 52;
    /**
     * The seven arrow callout codes occupy 53 through 59, between the arrow shapes that end at 52
     * and the circular arrow at 60.
     */
    final static int msoShapeRightArrowCallout = 53;
    final static int msoShapeLeftArrowCallout = 54;
    final static int msoShapeUpArrowCallout = 55;
    final static int msoShapeDownArrowCallout = 56;
    final static int msoShapeLeftRightArrowCallout = 57;
    final static int msoShapeUpDownArrowCallout = 58;
    final static int msoShapeQuadArrowCallout = 59;
    final static int msoShapeCircularArrow = 60;
    /**
     * Flowchart shapes fill the contiguous block 61 through 88, twenty-eight codes, so the test 61
     * <= code <= 88 selects exactly this group.
     */
    final static int msoShapeFlowchartProcess = 61;
    final static int msoShapeFlowchartAlternateProcess = 62;
    final static int msoShapeFlowchartDecision = 63;
    final static int msoShapeFlowchartData = 64;
    final static int msoShapeFlowchartPredefinedProcess = 65;
    final static int msoShapeFlowchartInternalStorage = 66;
    final static int msoShapeFlowchartDocument = 67;
    final static int msoShapeFlowchartMultidocument = 68;
    final static int msoShapeFlowchartTerminator = 69;
    final static int msoShapeFlowchartPreparation = 70;
    final static int msoShapeFlowchartManualInput = 71;
    final static int msoShapeFlowchartManualOperation = 72;
    final static int msoShapeFlowchartConnector = 73;
    final static int msoShapeFlowchartOffpageConnector = 74;
    final static int msoShapeFlowchartCard = 75;
    final static int msoShapeFlowchartPunchedTape = 76;
    final static int msoShapeFlowchartSummingJunction = 77;
    final static int msoShapeFlowchartOr = 78;
    final static int msoShapeFlowchartCollate = 79;
    final static int msoShapeFlowchartSort = 80;
    final static int msoShapeFlowchartExtract = 81;
    final static int msoShapeFlowchartMerge = 82;
    final static int msoShapeFlowchartStoredData = 83;
    final static int msoShapeFlowchartDelay = 84;
    final static int msoShapeFlowchartSequentialAccessStorage = 85;
    final static int msoShapeFlowchartMagneticDisk = 86;
    final static int msoShapeFlowchartDirectAccessStorage = 87;
    final static int msoShapeFlowchartDisplay = 88;
    final static int msoShapeExplosion1 = 89;
    final static int msoShapeExplosion2 = 90;
    /**
     * The star codes 91 to 96 rise in the same order as the point counts in their names, 4, 5, 8,
     * 16, 24 and 32, but the code is not computed from the count.
     */
    final static int msoShape4pointStar = 91;
    final static int msoShape5pointStar = 92;
    final static int msoShape8pointStar = 93;
    final static int msoShape16pointStar = 94;
    final static int msoShape24pointStar = 95;
    final static int msoShape32pointStar = 96;
    final static int msoShapeUpRibbon = 97;
    final static int msoShapeDownRibbon = 98;
    final static int msoShapeCurvedUpRibbon = 99;
    final static int msoShapeCurvedDownRibbon = 100;
    final static int msoShapeVerticalScroll = 101;
    final static int msoShapeHorizontalScroll = 102;
    final static int msoShapeWave = 103;
    final static int msoShapeDoubleWave = 104;
    final static int msoShapeRectangularCallout = 105;
    final static int msoShapeRoundedRectangularCallout = 106;
    final static int msoShapeOvalCallout = 107;
    final static int msoShapeCloudCallout = 108;
    /**
     * The sixteen line callout codes form four runs of four: plain, AccentBar, NoBorder and
     * BorderandAccentBar. Within this block the code equals 109 + 4 * run + (n - 1), where run
     * counts from 0 in that order and n is the digit in the name; for LineCallout3NoBorder that
     * gives 109 + 8 + 2 = 119.
     */
    final static int msoShapeLineCallout1 = 109;
    final static int msoShapeLineCallout2 = 110;
    final static int msoShapeLineCallout3 = 111;
    final static int msoShapeLineCallout4 = 112;
    final static int msoShapeLineCallout1AccentBar = 113;
    final static int msoShapeLineCallout2AccentBar = 114;
    final static int msoShapeLineCallout3AccentBar = 115;
    final static int msoShapeLineCallout4AccentBar = 116;
    final static int msoShapeLineCallout1NoBorder = 117;
    final static int msoShapeLineCallout2NoBorder = 118;
    final static int msoShapeLineCallout3NoBorder = 119;
    final static int msoShapeLineCallout4NoBorder = 120;
    final static int msoShapeLineCallout1BorderandAccentBar = 121;
    final static int msoShapeLineCallout2BorderandAccentBar = 122;
    final static int msoShapeLineCallout3BorderandAccentBar = 123;
    final static int msoShapeLineCallout4BorderandAccentBar = 124;
    /**
     * Action button codes take the twelve values 125 through 136, ending just before the balloon
     * at 137.
     */
    final static int msoShapeActionButtonCustom = 125;
    final static int msoShapeActionButtonHome = 126;
    final static int msoShapeActionButtonHelp = 127;
    final static int msoShapeActionButtonInformation = 128;
    final static int msoShapeActionButtonBackorPrevious = 129;
    final static int msoShapeActionButtonForwardorNext = 130;
    final static int msoShapeActionButtonBeginning = 131;
    final static int msoShapeActionButtonEnd = 132;
    final static int msoShapeActionButtonReturn = 133;
    final static int msoShapeActionButtonDocument = 134;
    final static int msoShapeActionButtonSound = 135;
    final static int msoShapeActionButtonMovie = 136;
    final static int msoShapeBalloon = 137;
    final static int msoShapeNotPrimitive = 138;

}
