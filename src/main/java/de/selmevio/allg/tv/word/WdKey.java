package de.selmevio.allg.tv.word;

/**
 * Letter codes 65 to 90 and top-row digit codes 48 to 57 equal the ASCII codes of 'A' to 'Z' and
 * '0' to '9', so wdKeyA + (c - 'A') gives the code for an uppercase letter c. A lowercase char is
 * not a letter code here: 'a' is 97, which is wdKeyNumeric1.
 */
public interface WdKey {
  // no key code available
  public static final int wdNoKey = 255;
  // key code for the SHIFT key
  public static final int wdKeyShift = 256;
  // key code for the CTRL key
  public static final int wdKeyControl = 512;
  // key code for the COMMAND key
  public static final int wdKeyCommand = 512;
  // key code for the ALT key
  public static final int wdKeyAlt = 1024;
  // key code for the OPTION key
  public static final int wdKeyOption = 1024;
  // key code for the A key
  public static final int wdKeyA = 65;
  // key code for the B key
  public static final int wdKeyB = 66;
  // key code for the C key
  public static final int wdKeyC = 67;
  // key code for the D key
  public static final int wdKeyD = 68;
  // key code for the E key
  public static final int wdKeyE = 69;
  // key code for the F key
  public static final int wdKeyF = 70;
  // key code for the G key
  public static final int wdKeyG = 71;
  // key code for the H key
  public static final int wdKeyH = 72;
  // key code for the I key
  public static final int wdKeyI = 73;
  // key code for the J key
  public static final int wdKeyJ = 74;
  // key code for the K key
  public static final int wdKeyK = 75;
  // key code for the L key
  public static final int wdKeyL = 76;
  // key code for the M key
  public static final int wdKeyM = 77;
  // key code for the N key
  public static final int wdKeyN = 78;
  // key code for the O key
  public static final int wdKeyO = 79;
  // key code for the P key
  public static final int wdKeyP = 80;
  // key code for the Q key
  public static final int wdKeyQ = 81;
  // key code for the R key
  public static final int wdKeyR = 82;
  // key code for the S key
  public static final int wdKeyS = 83;
  // key code for the T key
  public static final int wdKeyT = 84;
  // key code for the U key
  public static final int wdKeyU = 85;
  // key code for the V key
  public static final int wdKeyV = 86;
  // key code for the W key
  public static final int wdKeyW = 87;
  // key code for the X key
  public static final int wdKeyX = 88;
  // key code for the Y key
  public static final int wdKeyY = 89;
  // key code for the Z key
  public static final int wdKeyZ = 90;
  // key code for the 0 key (non-numeric keypad)
  public static final int wdKey0 = 48;
  // key code for the 1 key (non-numeric keypad)
  public static final int wdKey1 = 49;
  // key code for the 2 key (non-numeric keypad)
  public static final int wdKey2 = 50;
  // key code for the 3 key (non-numeric keypad)
  public static final int wdKey3 = 51;
  // key code for the 4 key (non-numeric keypad)
  public static final int wdKey4 = 52;
  // key code for the 5 key (non-numeric keypad)
  public static final int wdKey5 = 53;
  // key code for the 6 key (non-numeric keypad)
  public static final int wdKey6 = 54;
  // key code for the 7 key (non-numeric keypad)
  public static final int wdKey7 = 55;
  // key code for the 8 key (non-numeric keypad)
  public static final int wdKey8 = 56;
  // key code for the 9 key (non-numeric keypad)
  public static final int wdKey9 = 57;
  // key code for the BACKSPACE key
  public static final int wdKeyBackspace = 8;
  // key code for the TAB key
  public static final int wdKeyTab = 9;
  // key code for the 5 key (numeric keypad)
  public static final int wdKeyNumeric5Special = 12;
  // key code for the RETURN key
  public static final int wdKeyReturn = 13;
  // key code for the PAUSE key
  public static final int wdKeyPause = 19;
  // key code for the ESC key
  public static final int wdKeyEsc = 27;
  // key code for the SPACEBAR key
  public static final int wdKeySpacebar = 32;
  // key code for the PAGE UP key
  public static final int wdKeyPageUp = 33;
  // key code for the PAGE DOWN key
  public static final int wdKeyPageDown = 34;
  // key code for the END key
  public static final int wdKeyEnd = 35;
  // key code for the HOME key
  public static final int wdKeyHome = 36;
  // key code for the INSERT key
  public static final int wdKeyInsert = 45;
  // key code for the DELETE key
  public static final int wdKeyDelete = 46;
  // key code for the 0 key (numeric keypad)
  public static final int wdKeyNumeric0 = 96;
  // key code for the 1 key (numeric keypad)
  public static final int wdKeyNumeric1 = 97;
  // key code for the 2 key (numeric keypad)
  public static final int wdKeyNumeric2 = 98;
  // key code for the 3 key (numeric keypad)
  public static final int wdKeyNumeric3 = 99;
  // key code for the 4 key (numeric keypad)
  public static final int wdKeyNumeric4 = 100;
  // key code for the 5 key (numeric keypad)
  public static final int wdKeyNumeric5 = 101;
  // key code for the 6 key (numeric keypad)
  public static final int wdKeyNumeric6 = 102;
  // key code for the 7 key (numeric keypad)
  public static final int wdKeyNumeric7 = 103;
  // key code for the 8 key (numeric keypad)
  public static final int wdKeyNumeric8 = 104;
  // key code for the 9 key (numeric keypad)
  public static final int wdKeyNumeric9 = 105;
  // key code for the * key (numeric keypad)
  public static final int wdKeyNumericMultiply = 106;
  // key code for the + key (numeric keypad)
  public static final int wdKeyNumericAdd = 107;
  // key code for the - key (numeric keypad)
  public static final int wdKeyNumericSubtract = 109;
  // key code for the . key (numeric keypad)
  public static final int wdKeyNumericDecimal = 110;
  // key code for the / key (numeric keypad)
  public static final int wdKeyNumericDivide = 111;
  // key code for the F1 key
  public static final int wdKeyF1 = 112;
  // key code for the F2 key
  public static final int wdKeyF2 = 113;
  // key code for the F3 key
  public static final int wdKeyF3 = 114;
  // key code for the F4 key
  public static final int wdKeyF4 = 115;
  // key code for the F5 key
  public static final int wdKeyF5 = 116;
  // key code for the F6 key
  public static final int wdKeyF6 = 117;
  // key code for the F7 key
  public static final int wdKeyF7 = 118;
  // key code for the F8 key
  public static final int wdKeyF8 = 119;
  // key code for the F9 key
  public static final int wdKeyF9 = 120;
  // key code for the F10 key
  public static final int wdKeyF10 = 121;
  // key code for the F11 key
  public static final int wdKeyF11 = 122;
  // key code for the F12 key
  public static final int wdKeyF12 = 123;
  // key code for the F13 key
  public static final int wdKeyF13 = 124;
  // key code for the F14 key
  public static final int wdKeyF14 = 125;
  // key code for the F15 key
  public static final int wdKeyF15 = 126;
  // key code for the F16 key
  public static final int wdKeyF16 = 127;
  // key code for the SCROLL LOCK key
  public static final int wdKeyScrollLock = 145;
  // key code for the SEMICOLON key
  public static final int wdKeySemiColon = 186;
  // key code for the EQUALS key
  public static final int wdKeyEquals = 187;
  // key code for the COMMA key
  public static final int wdKeyComma = 188;
  // key code for the HYPHEN key
  public static final int wdKeyHyphen = 189;
  // key code for the PERIOD key
  public static final int wdKeyPeriod = 190;
  // key code for the SLASH key
  public static final int wdKeySlash = 191;
  // key code for the BACK SINGLE QUOTE key
  public static final int wdKeyBackSingleQuote = 192;
  // key code for the OPEN SQUARE BRACE key
  public static final int wdKeyOpenSquareBrace = 219;
  // key code for the BACKSLASH key
  public static final int wdKeyBackSlash = 220;
  // key code for the CLOSE SQUARE BRACE key
  public static final int wdKeyCloseSquareBrace = 221;
  // key code for the SINGLE QUOTE key
  public static final int wdKeySingleQuote = 222;
}
