package de.selmevio.allg.tv.office;

/**
 * Preset text effect codes where each name's number is one above its value, so msoTextEffect1 is 0
 * and msoTextEffect30 is 29; -2 is the mixed marker.
 */
public interface MsoPresetTextEffect {
	int msoTextEffectMixed = -2;
	/**
	 * Because numbering starts at 0, a value n belongs to msoTextEffect(n+1), unlike the 3D format
	 * presets whose names match their values.
	 */
	int msoTextEffect1 = 0;
	int msoTextEffect2 = 1;
	int msoTextEffect3 = 2;
	int msoTextEffect4 = 3;
	int msoTextEffect5 = 4;
	int msoTextEffect6 = 5;
	int msoTextEffect7 = 6;
	int msoTextEffect8 = 7;
	int msoTextEffect9 = 8;
	int msoTextEffect10 = 9;
	int msoTextEffect11 = 10;
	int msoTextEffect12 = 11;
	int msoTextEffect13 = 12;
	int msoTextEffect14 = 13;
	int msoTextEffect15 = 14;
	int msoTextEffect16 = 15;
	int msoTextEffect17 = 16;
	int msoTextEffect18 = 17;
	int msoTextEffect19 = 18;
	int msoTextEffect20 = 19;
	int msoTextEffect21 = 20;
	int msoTextEffect22 = 21;
	int msoTextEffect23 = 22;
	int msoTextEffect24 = 23;
	int msoTextEffect25 = 24;
	int msoTextEffect26 = 25;
	int msoTextEffect27 = 26;
	int msoTextEffect28 = 27;
	int msoTextEffect29 = 28;
	int msoTextEffect30 = 29;
}
