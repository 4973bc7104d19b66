package de.selmevio.allg.tv.word;

/**
 * Values are not sorted. A regional variant shares its low ten bits with its base language, so
 * value & 0x3FF groups them: German 1031 is 0x407 and Swiss German 2055 is 0x807, and both give 7.
 */
public interface WdLanguageID {
  public static final int wdLanguageNone = 0; // no language
  /**
   * 1024 is 0x400, so masking it with 0x3FF gives 0, the same as wdLanguageNone; test for it
   * before grouping by the low bits.
   */
  public static final int wdNoProofing = 1024; // language with no proofing tools
  public static final int wdDanish = 1030; // Danish
  public static final int wdGerman = 1031; // German
  public static final int wdSwissGerman = 2055; // Swiss German
  /**
   * All seven English constants mask to 9, for example 1033 is 0x409 and 7177 is 0x1C09.
   */
  public static final int wdEnglishAUS = 3081; // English (Australian)
  public static final int wdEnglishUK = 2057; // English (United Kingdom)
  public static final int wdEnglishUS = 1033; // English (U.S.)
  public static final int wdEnglishCanadian = 4105; // English (Canadian)
  public static final int wdEnglishNewZealand = 5129; // English (New Zealand)
  public static final int wdEnglishSouthAfrica = 7177; // English (South African)
  /**
   * Spanish 1034 (0x40A), Mexican Spanish 2058 (0x80A) and modern sort 3082 (0xC0A) all mask to
   * 0x0A.
   */
  public static final int wdSpanish = 1034; // Spanish (Traditional sort)
  public static final int wdFrench = 1036; // French
  public static final int wdFrenchCanadian = 3084; // Canadian French
  public static final int wdItalian = 1040; // Italian
  public static final int wdDutch = 1043; // Dutch
  public static final int wdNorwegianBokmol = 1044; // Norwegian (Bokmål)
  public static final int wdNorwegianNynorsk = 2068; // Norwegian (Nynorsk)
  public static final int wdBrazilianPortuguese = 1046; // Portuguese(Brazil)
  public static final int wdPortuguese = 2070; // Portuguese (Portugal)
  public static final int wdFinnish = 1035; // Finnish
  public static final int wdSwedish = 1053; // Swedish
  public static final int wdCatalan = 1027; // Catalan
  public static final int wdGreek = 1032; // Greek
  public static final int wdTurkish = 1055; // Turkish
  public static final int wdRussian = 1049; // Russian
  public static final int wdCzech = 1029; // Czech
  public static final int wdHungarian = 1038; // Hungarian
  public static final int wdPolish = 1045; // Polish
  public static final int wdSlovenian = 1060; // Slovenian
  public static final int wdBasque = 1069; // Basque
  public static final int wdMalaysian = 1086; // Malay
  public static final int wdJapanese = 1041; // Japanese
  public static final int wdKorean = 1042; // Korean
  public static final int wdSimplifiedChinese = 2052; // Chinese (PRC)
  public static final int wdTraditionalChinese = 1028; // Chinese (Taiwan)
  public static final int wdSwissFrench = 4108; // French (Swiss) 
  public static final int wdSesotho = 1072; // Sotho 
  public static final int wdTsonga = 1073; // Tsonga 
  public static final int wdTswana = 1074; // Tswana 
  public static final int wdVenda = 1075; // Venda 
  public static final int wdXhosa = 1076; // Xhosa 
  public static final int wdZulu = 1077; // Zulu 
  public static final int wdAfrikaans = 1078; // Afrikaans 
  public static final int wdArabic = 1025; // Arabic 
  public static final int wdHebrew = 1037; // Hebrew 
  public static final int wdSlovak = 1051; // Slovak 
  public static final int wdFarsi = 1065; // Farsi 
  public static final int wdRomanian = 1048; // Romanian 
  /**
   * Croatian 1050 and both Serbian constants, 2074 and 3098, mask to 0x1A, so masking alone does
   * not tell them apart.
   */
  public static final int wdCroatian = 1050; // Croatian 
  public static final int wdUkrainian = 1058; // Ukrainian 
  public static final int wdByelorussian = 1059; // Belarussian 
  public static final int wdEstonian = 1061; // Estonian 
  public static final int wdLatvian = 1062; // Latvian 
  public static final int wdMacedonian = 1071; // Macedonian 
  public static final int wdSerbianLatin = 2074; // Serbian (Latin) 
  public static final int wdSerbianCyrillic = 3098; // Serbian (Cyrillic) 
  public static final int wdIcelandic = 1039; // Icelandic 
  public static final int wdBelgianFrench = 2060; // French (Belgium) 
  public static final int wdBelgianDutch = 2067; // Dutch (Belgium) 
  public static final int wdBulgarian = 1026; // Bulgarian 
  public static final int wdMexicanSpanish = 2058; // Spanish (Mexico) 
  public static final int wdSpanishModernSort = 3082; // Spanish (Modern sort) 
  public static final int wdSwissItalian = 2064; // Italian (Swiss) 
}
