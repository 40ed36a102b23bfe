/*
 * Translates numeric language IDs into short code strings such as "EN-US" and back again, using
 * two static Hashtables that are filled on first use. getLang and isEmptyLangID share the
 * ID-to-code table. setValues fills that table once, guarded by a flag and by a lock on the table
 * itself. getLangCode reads a separate code-to-ID table, which createStringToCodeTable fills the
 * same way. The public int constants give names to the IDs, e.g. ENGLISH_US for 0x409, which
 * getLang turns into "EN-US", while unknown IDs give null and are passed to TFLog.debug.
 */
package com.tf.write.util;

import com.tf.base.TFLog;

import java.util.Hashtable;

/**
 * 이 클래스는 언어값과 ID를 static 으로 가지고 있는 클래스입니다.
 */
public class HLangCode {

	/** constant variables for language ID */
	public final static int SIMPLIFIED_CHINESE = 0x804;
	public final static int TRADITIONAL_CHINESE = 0x404;
	public final static int CHINESE_HONGKONG = 0xc04;
	public final static int CHINESE_SINGAPORE = 0x1004;
	public final static int CHINESE_MACAO = 0x1404;
	/**
	 * English variants share the low byte 0x09 and differ only in the upper bits, as in 0x409,
	 * 0x809 and 0xc09. The Spanish, French, German and Arabic groups in this class follow the same
	 * pattern with 0x0a, 0x0c, 0x07 and 0x01.
	 */
	public final static int ENGLISH_US = 0x409;
	public final static int ENGLISH_UK = 0x809;
	public final static int ENGLISH_AUS = 0xc09;
	public final static int ENGLISH_CANADIAN = 0x1009;
	public final static int ENGLISH_NEW_ZEALAND = 0x1409;
	public final static int ENGLISH_IRELADN = 0x1809;
	public final static int ENGLISH_SOUTH_AFRICA = 0x1c09;
	public final static int ENGLISH_JAMAICA = 0x2009;
	public final static int ENGLISH_CARIBBEAN = 0x2409;
	public final static int ENGLISH_BELIZE = 0x2809;
	public final static int ENGLISH_TRINIDAD = 0x2c09;
	public final static int ENGLISH_ZIMBABWE = 0x3009;
	public final static int ENGLISH_PHILIPPINES = 0x3409;
	public final static int ENGLISH_SINGAPORE = 0x4809;
	public final static int FRENCH = 0x40c;
	public final static int GERMAN = 0x407;
	public final static int JAPANESE = 0x411;
	public final static int KOREAN = 0x412;
	/**
	 * getLang gives "KO" for both this ID and KOREAN. getLangCode("KO") gives KOREAN (0x412), so
	 * 0x812 does not come back unchanged from a round trip through both methods.
	 */
	public final static int KOREAN_JOHAB = 0x812;
	public final static int BRAZILIAN_PORTUGUESE = 0x416;
	public final static int PORTUGUESE = 0x816;
	/**
	 * getLang gives "ES-TRAD" for this ID. The plain "ES" code belongs to SPANISH_MODERNSORT
	 * (0x0c0a), so getLangCode("ES") returns 0xc0a, not SPANISH.
	 */
	public final static int SPANISH = 0x040a;
	public final static int MEXICAN_SPANISH = 0x080a;
	public final static int SPANISH_MODERNSORT = 0x0c0a;
	public final static int SPANISH_GUATEMALA = 0x100a;
	public final static int SPANISH_COSTA_RICA = 0x140a;
	public final static int SPANISH_PANAMA = 0x180a;
	public final static int SPANISH_DOMINICAN_REPUBLIC = 0x1c0a;
	public final static int SPANISH_VENEZUELA = 0x200a;
	public final static int SPANISH_COLOMBIA = 0x240a;
	public final static int SPANISH_PERU = 0x280a;
	public final static int SPANISH_ARGENTINA = 0x2c0a;
	public final static int SPANISH_ECUADOR = 0x300a;
	public final static int SPANISH_CHILE = 0x340a;
	public final static int SPANISH_URUGUAY = 0x380a;
	public final static int SPANISH_PARAGUAY = 0x3c0a;
	public final static int SPANISH_BOLIVIA = 0x400a;
	public final static int SPANISH_EL_SALVADOR = 0x440a;
	public final static int SPANISH_HONDURAS = 0x480a;
	public final static int SPANISH_NICARAGUA = 0x4c0a;
	public final static int SPANISH_PUERTO_RICO = 0x500a;
	public final static int SPANISH_UNITEDSTATES = 0x540a;

	/** constant variables for language ID */
	public static final int NOPROOFING = 0x400;
	public static final int ARABIC = 0x0401;
	public static final int BULGARIAN = 0x0402;
	public static final int CATALAN = 0x0403;
	public static final int DANISH = 0x0406;
	public static final int DUTCH = 0x0413;
	public static final int BELGIAN_DUTCH = 0x0813;
	public static final int BELGIAN_FRENCH = 0x080c;
	public static final int FINNISH = 0x040b;
	public static final int GREEK = 0x0408;
	public static final int HEBREW = 0x040d;
	public static final int HUNGARIAN = 0x040e;
	public static final int ICELANDIC = 0x040f;
	public static final int ITALIAN = 0x0410;
	public static final int NORWEGIAN_BOKMOL = 0x0414;
	public static final int NORWEGIAN_NYNORSK = 0x0814;
	public static final int POLISH = 0x0415;
	public static final int RHAETO_ROMANCE = 0x0417;
	public static final int ROMANIAN = 0x0418;
	public static final int ROMANIAN_MOLDOVA = 0x0818;
	public static final int RUSSIAN = 0x0419;
	public static final int RUSSIAN_MOLDOVA = 0x0819;
	public static final int CROATIAN = 0x041a;
	public static final int SERBIAN_LATIN = 0x081a;
	public static final int SERBIAN_CYRILLIC = 0xc1a;
	public static final int CZECH = 0x0405;
	public static final int SLOVAK = 0x041b;
	public static final int ALBANIAN = 0x041c;
	public static final int SWEDISH = 0x041d;
	public static final int TURKISH = 0x041f;
	public static final int CHEROKEE = 0x045c;
	public static final int SWEDISH_FINLAND = 0x081d;
	public static final int URDU = 0x0420;
	public static final int SINHALESE = 0x45b;
	public static final int INDONESIAN = 0x0421;
	public static final int UKRAINIAN = 0x0422;
	public static final int BYELORUSSIAN = 0x0423;
	public static final int SLOVENIAN = 0x0424;
	public static final int ESTONIAN = 0x0425;
	public static final int LATVIAN = 0x0426;
	public static final int LITHUANIAN = 0x0427;
	public static final int FARSI = 0x0429;
	public static final int VIETNAMESE = 0x042a;
	public static final int ARMENIAN = 0x042b;
	public static final int AZERI_LATIN = 0x042c;
	public static final int AZERI_CYRILLIC = 0x082c;
	public static final int BASQUE = 0x042d;
	public static final int SORBIAN = 0x042e;
	public static final int MACEDONIAN = 0x042f;
	public static final int TSONGA = 0x0431;
	public static final int TSWANA = 0x0432;
	/**
	 * SUTU and SESOTHO share 0x0430, so both map to "SX", and getLangCode("SX") returns this
	 * value.
	 */
	public static final int SUTU = 0x0430;
	public static final int VENDA = 0X0433;
	public static final int XHOSA = 0x0434;
	public static final int ZULU = 0x0435;
	public static final int AFRIKAANS = 0x0436;
	public static final int FAEROESE = 0x0438;
	public static final int HINDI = 0x0439;
	public static final int MALTESE = 0x043a;
	public static final int SAMI_LAPPISH = 0x043b;
	public static final int GAELIC_SCOTLAND = 0x043c;
	public static final int YIDDISH = 0x043d;
	public static final int MALAYSIAN = 0x043e;
	public static final int MALAY_BRUNEI_DARUSSALAM = 0x083e;
	public static final int KAZAKH = 0x043f;
	public static final int KIRGHIZ = 0x0440;
	/**
	 * Same value as KIRGHIZ, so both constants resolve to "KY".
	 */
	public static final int KYRGYA = 0x0440;
	public static final int SWAHILI = 0x0441;
	public static final int TURKMEN = 0x0442;
	public static final int TATAR = 0x0444;
	public static final int BENGALI = 0x0445;
	public static final int PUNJABI = 0x0446;
	public static final int GUJARATI = 0x0447;
	public static final int ORIYA = 0x0448;
	public static final int DIVEHI = 0x0465;
	public static final int TAMIL = 0x0449;
	public static final int TELUGU = 0x044a;
	public static final int KANNADA = 0x044b;
	public static final int MALAYALAM = 0x044c;
	public static final int MARATHI = 0x044e;
	public static final int SANSKRIT = 0x044f;
	public static final int KONKANI = 0x0457;
	public static final int MANIPURI = 0x0458;
	public static final int GALICIAN = 0x0456;
	public static final int SYRIAC = 0x045a;
	public static final int TIBETAN = 0x0451;
	public static final int MONGOLIAN = 0x0450;
	public static final int ARABIC_IRAQ = 0x0801;
	public static final int ARABIC_EGYPT = 0xc01;
	public static final int ARABIC_LIBYA = 0x1001;
	public static final int ARABIC_ALGERIA = 0x1401;
	public static final int ARABIC_MOROCCO = 0x1801;
	public static final int ARABIC_TUISIA = 0x1c01;
	public static final int ARABIC_OMAN = 0x2001;
	public static final int ARABIC_YEMEN = 0x2401;
	public static final int ARABIC_SYRIA = 0x2801;
	public static final int ARABIC_JORDAN = 0x2c01;
	public static final int ARABIC_LEBANON = 0x3001;
	public static final int ARABIC_KUWAIT = 0x3401;
	public static final int ARABIC_UAE = 0x3801;
	public static final int ARABIC_BAHRAIN = 0x3c01;
	public static final int ARABIC_QATAR = 0x4001;
	public static final int SWISS_GERMAN = 0x807;
	public static final int GERMAN_AUSTRIA = 0xc07;
	public static final int GERMAN_LUXEMBOURG = 0x1007;
	public static final int GERMAN_LIECHTENSTEIN = 0x1407;
	public static final int FRENCH_CAMEROON = 0x2c0c;
	public static final int FRENCH_CANADIAN = 0xc0c;
	public static final int FRENCH_COTED_IVOIRE = 0x300c;
	public static final int FRENCH_LUXEMBOURG = 0x140c;
	public static final int FRENCH_MALI = 0x340c;
	public static final int FRENCH_MONACO = 0x180c;
	public static final int FRENCH_REUNION = 0x200c;
	public static final int FRENCH_SENEGAL = 0x280c;
	public static final int FRENCH_WEST_INDIES = 0x1c0c;
	public static final int FRENCH_ZAIRE = 0x240c;
	public static final int SWISS_FRENCH = 0x100c;
	public static final int SWISS_ITALIAN = 0x0810;

	public static final int AMHARIC = 0x045e;
	public static final int ASSAMESE = 0x044d;
	public static final int BURMESE = 0x0455;
	public static final int EDO = 0x0466;
	public static final int FILIPINO = 0x0464;
	public static final int FRISIAN_NETHERLANDS = 0x0462;
	public static final int FULFULDE = 0x0467;
	public static final int GAELIC_IRELAND = 0x83c;
	public static final int GEORGIAN = 0x437;
	public static final int GUARANI = 0x0474;
	public static final int HAUSA = 0x0468;
	public static final int HAWAIIAN = 0x0475;
	public static final int IBIBIO = 0x0469;
	public static final int IGBO = 0x0470;
	public static final int INUKTITUT = 0x045d;
	public static final int KANURI = 0x0471;
	public static final int KASHMIRI = 0x0460;
	public static final int KHMER = 0x0453;
	public static final int LAO = 0x454;
	public static final int LATIN = 0x0476;
	public static final int NEPALI = 0x0461;
	public static final int OROMO = 0x0472;
	public static final int PASHTO = 0x0463;
	public static final int SESOTHO = 0x0430;
	public static final int SINDHI = 0x0459;
	public static final int SINDHI_PAKISTAN = 0x0859;
	public static final int SOMALI = 0x0477;
	public static final int TAJIK = 0x0428;
	public static final int TAMAZIGHT = 0x045f;
	public static final int TAMAZIGHT_LATIN = 0x085f;
	public static final int THAI = 0x041e;
	public static final int TIGRIGNA_ERITREA = 0x873;
	public static final int TIGRIGNA_ETHIOPIC = 0x0473;
	public static final int UZBEK_CYRILLIC = 0x0843;
	public static final int UZBEK_LATIN = 0x0443;
	public static final int WELSH = 0x0452;
	public static final int YI = 0x0478;
	public static final int YORUBA = 0x046a;
	/**
	 * getLangCode returns this for any code string not in its table. Neither 0 nor NOPROOFING
	 * (0x400) is put into the ID table, so getLang returns null for both, and isEmptyLangID
	 * reports both as empty without logging.
	 */
	public final static int LANGUAGE_NONE = 0;

	/**
	 * Maps a boxed language ID to its code string, e.g. 0x409 to "EN-US". It starts empty, and
	 * setValues fills it on the first call to getLang or isEmptyLangID. It is also the lock object
	 * for that fill. 201 is only an initial capacity, since a Hashtable grows past it.
	 */
	private static Hashtable _lang = new Hashtable(201);
	/**
	 * Becomes true at the end of setValues, after every entry is in. Both public readers test it
	 * before taking the lock, so later calls skip the fill.
	 */
	private static boolean _initLangTable = false;
	
	/**
	 * Returns the code string for langID, e.g. getLang(0x409) gives "EN-US" and getLang(0x812)
	 * gives "KO". An ID the table lacks gives null, so callers must check for it.
	 */
	public static String getLang(int langID){
		if(!_initLangTable){
			// The fill runs under the table's lock, and setValues tests the flag again inside it.
			// A thread that waited here while another thread finished the fill therefore finds the
			// flag set and adds nothing.
			synchronized (_lang) {
				setValues();
			}
		}
		 // Only the logging side of isEmptyLangID matters here: an ID absent from the table is
		 // reported before the lookup below returns null for it.
		 isEmptyLangID(langID);
		// langID is autoboxed to Integer, which matches keys that put boxes the same way. The cast
		// is needed because the raw Hashtable returns Object.
		return (String)_lang.get(langID);
	}

	/**
	 * Wraps Hashtable.put so each ID is boxed to Integer. Putting an ID that is already present
	 * replaces its string, so the repeated 0x440 and 0x430 entries in setValues leave one entry
	 * each.
	 */
	private static void put(int langID, String value) {
		_lang.put(langID, value);
	}
	/**
	 * Tells whether langID has no code string in the table, filling the table first on the first
	 * call. It returns true for 0, for 0x400 and for any other ID absent from the table, such as
	 * 0x481. It returns false for a known ID such as 0x409.
	 */
	public static boolean isEmptyLangID(int langID){
		if(!_initLangTable){
			synchronized (_lang) {
				setValues();
			}
		}
		// Every put passes a string literal, so a present key never maps to null, and a null
		// result here means only that the ID is missing.
		boolean isEmpty = (_lang.get(langID) == null);
		// The log message concatenates the int, so it shows the ID in decimal: 0x481 appears as
		// 1153.
		if(isEmpty){
			// unknown IDs other than "none" and "no proofing" are reported
			if(langID != 0 && langID != 0x400)
				TFLog.debug(TFLog.Category.WRITE, "추가된 language ID 입니다. - "+langID);
		}
		return isEmpty;
	}
	/**
	 * Fills _lang with each ID and its code string. The flag test at the top makes a second call
	 * add nothing. The flag is set only after the last put, so callers that see it true skip the
	 * fill.
	 */
	private static void setValues() {
		if(!_initLangTable){
			put( 0x436 , "AF" );
			put( 0x41c , "SQ" );
			put( 0x45e , "AMH" );
			put( 0x401 , "AR-SA" );
			put( 0x1401 , "AR-DZ" );
			put( 0x3c01 , "AR-BH" );
			put( 0xc01 , "AR-EG" );
			put( 0x801 , "AR-IQ" );
			put( 0x2c01 , "AR-JO" );
			put( 0x3401 , "AR-KW" );
			put( 0x3001 , "AR-LB" );
			put( 0x1001 , "AR-LY" );
			put( 0x1801 , "AR-MA" );
			put( 0x2001 , "AR-OM" );
			put( 0x4001 , "AR-QA" );
			put( 0x2801 , "AR-SY" );
			put( 0x1c01 , "AR-TN" );
			put( 0x3801 , "AR-AE" );
			put( 0x2401 , "AR-YE" );
			put( 0x42b , "HY" );
			put( 0x44d , "AS" );
			put( 0x82c , "AZ-CYR" );
			put( 0x42c , "AZ-LATIN" );
			put( 0x42d , "EU" );
			put( 0x813 , "NL-BE" );
			put( 0x80c , "FR-BE" );
			put( 0x445 , "BN" );
			put( 0x416 , "PT-BR" );
			put( 0x402 , "BG" );
			put( 0x455 , "MY" );
			put( 0x423 , "BE" );
			put( 0x403 , "CA" );
			put( 0x45c , "CHR" );
			put( 0xc04 , "ZH-HK" );
			put( 0x1404 , "ZH-MO" );
			put( 0x1004 , "ZH-SG" );
			put( 0x41a , "HR" );
			put( 0x405 , "CS" );
			put( 0x406 , "DA" );
			put( 0x465 , "DIV" );
			put( 0x413 , "NL" );
			// Some IDs have no letter code and use their own hex digits as the string, e.g. 0x466
			// gives "0466" and 0x45b gives "045B". getLangCode accepts the same strings.
			put( 0x466 , "0466" );
			put( 0xc09 , "EN-AU" );
			put( 0x2809 , "EN-BZ" );
			put( 0x1009 , "EN-CA" );
			put( 0x2409 , "EN-CARRIBEAN" );
			put( 0x1809 , "EN-IE" );
			put( 0x2009 , "EN-JM" );
			put( 0x1409 , "EN-NZ" );
			put( 0x3409 , "EN-PH" );
			put( 0x1c09 , "EN-ZA" );
			put( 0x2c09 , "EN-TT" );
			put( 0x809 , "EN-GB" );
			put( 0x409 , "EN-US" );
			put( 0x3009 , "EN-ZW" );
			put( 0x4809 , "EN-SG" );
			put( 0x425 , "ET" );
			put( 0x438 , "FO" );
			put( 0x429 , "FA" );
			put( 0x464 , "0464" );
			put( 0x40b , "FI" );
			put( 0x40c , "FR" );
			put( 0x2c0c , "FR-CM" );
			put( 0xc0c , "FR-CA" );
			put( 0x300c , "FR-CI" );
			put( 0x140c , "FR-LU" );
			put( 0x340c , "FR-ML" );
			put( 0x180c , "FR-MC" );
			put( 0x200c , "FR-RE" );
			put( 0x280c , "FR-SN" );
			put( 0x1c0c , "FR-WINDIES" );
			put( 0x240c , "FR-CD" );
			put( 0x462 , "FY" );
			put( 0x467 , "0467" );
			put( 0x83c , "GA" );
			put( 0x43c , "GD" );
			put( 0x456 , "GL" );
			put( 0x437 , "GEO/KAT" );
			put( 0x407 , "DE" );
			put( 0xc07 , "DE-AT" );
			put( 0x1407 , "DE-LI" );
			put( 0x1007 , "DE-LU" );
			put( 0x408 , "EL" );
			put( 0x474 , "GN" );
			put( 0x447 , "GU" );
			put( 0x468 , "HA" );
			put( 0x475 , "0475" );
			put( 0x40d , "HE" );
			put( 0x439 , "HI" );
			put( 0x40e , "HU" );
			put( 0x469 , "0469" );
			put( 0x40f , "IS" );
			put( 0x470 , "0470" );
			put( 0x421 , "IN" );
			put( 0x45d , "IKU" );
			put( 0x410 , "IT" );
			put( 0x411 , "JA" );
			put( 0x44b , "KN" );
			put( 0x471 , "0471" );
			put( 0x460 , "KS" );
			put( 0x43f , "KZ" );
			put( 0x453 , "KHM" );
			put( 0x440 , "KY" );
			put( 0x457 , "KOK" );
			put( 0x412 , "KO" );
			// A second ID with the code "KO"; the reverse table knows "KO" only as 0x412.
			put( 0x812 , "KO" );
			// 0x440 is put a second time with the same string, so the table keeps one entry for
			// it.
			put( 0x440 , "KY" );
			put( 0x454 , "LAO" );
			put( 0x476 , "LA" );
			put( 0x426 , "LV" );
			put( 0x427 , "LT" );
			put( 0x42f , "MK" );
			put( 0x44c , "ML" );
			put( 0x83e , "MS-BN" );
			put( 0x43e , "MS" );
			put( 0x43a , "MT" );
			put( 0x458 , "MNI" );
			put( 0x44e , "MR" );
			put( 0x80a , "ES-MX" );
			put( 0x450 , "MN" );
			put( 0x461 , "NE" );
			put( 0x414 , "NO-BOK" );
			put( 0x814 , "NO-NYN" );
			put( 0x448 , "OR" );
			put( 0x472 , "OM" );
			put( 0x463 , "0463" );
			put( 0x415 , "PL" );
			put( 0x816 , "PT" );
			put( 0x446 , "PA" );
			put( 0x417 , "RM" );
			put( 0x418 , "RO" );
			put( 0x818 , "RO-MO" );
			put( 0x419 , "RU" );
			put( 0x819 , "RU-MO" );
			put( 0x43b , "I-SAMI-NO" );
			put( 0x44f , "SA" );
			put( 0xc1a , "SR-CYR" );
			put( 0x81a , "SR" );
			put( 0x430 , "SX" );
			put( 0x804 , "ZH-CN" );
			put( 0x459 , "SD" );
			put( 0x859 , "0859" );
			put( 0x45b , "045B" );
			put( 0x41b , "SK" );
			put( 0x424 , "SL" );
			put( 0x477 , "SO" );
			put( 0x42e , "SB" );
			// 0x40a gives "ES-TRAD", and 0xc0a, further down, gives "ES". These must stay in step
			// with the reverse table, where "ES" maps back to 0xc0a.
			put( 0x40a , "ES-TRAD" );
			put( 0x2c0a , "ES-AR" );
			put( 0x400a , "ES-BO" );
			put( 0x340a , "ES-CL" );
			put( 0x240a , "ES-CO" );
			put( 0x140a , "ES-CR" );
			put( 0x1c0a , "ES-DO" );
			put( 0x300a , "ES-EC" );
			put( 0x440a , "ES-SV" );
			put( 0x100a , "ES-GT" );
			put( 0x480a , "ES-HN" );
			put( 0xc0a , "ES" );
			put( 0x4c0a , "ES-NI" );
			put( 0x180a , "ES-PA" );
			put( 0x3c0a , "ES-PY" );
			put( 0x280a , "ES-PE" );
			put( 0x500a , "ES-PR" );
			put( 0x380a , "ES-UY" );
			put( 0x200a , "ES-VE" );
			put( 0x540a , "ES-US" );
			// Repeats the 0x430 entry above with the same string, so the table is unchanged by it.
			put( 0x430 , "SX" );
			put( 0x441 , "SW" );
			put( 0x41d , "SV" );
			put( 0x81d , "SV-FI" );
			put( 0x100c , "FR-CH" );
			put( 0x807 , "DE-CH" );
			put( 0x810 , "IT-CH" );
			put( 0x45a , "SYR" );
			put( 0x428 , "TG" );
			put( 0x45f , "045F" );
			put( 0x85f , "085F" );
			put( 0x449 , "TA" );
			put( 0x444 , "TT" );
			put( 0x44a , "TE" );
			put( 0x41e , "TH" );
			put( 0x451 , "BO" );
			put( 0x873 , "TI-ER" );
			put( 0x473 , "TI-ET" );
			put( 0x404 , "ZH-TW" );
			put( 0x431 , "TS" );
			put( 0x432 , "TN" );
			put( 0x41f , "TR" );
			put( 0x442 , "TK" );
			put( 0x422 , "UK" );
			put( 0x420 , "ER" );
			put( 0x843 , "UZ-CYR" );
			put( 0x443 , "UZ" );
			put( 0x433 , "VEN" );
			put( 0x42a , "VI" );
			put( 0x452 , "CY" );
			put( 0x434 , "XH" );
			put( 0x478 , "0478" );
			put( 0x43d , "JI" );
			put( 0x46a , "YO" );
			put( 0x435 , "ZU" );
			// Set last, once every put has run.
			_initLangTable = true;
		}
	}
	
	/**
	 * The reverse of _lang: maps a code string to its boxed ID, e.g. "EN-US" to 0x409.
	 * createStringToCodeTable fills it separately on the first call to getLangCode, and it doubles
	 * as that fill's lock.
	 */
	private static Hashtable stringToCode = new Hashtable(201);
	/**
	 * Becomes true at the end of createStringToCodeTable; getLangCode tests it before taking the
	 * lock.
	 */
	private static boolean initStringToCodeTable = false;

	/**
	 * Maps a code string such as "EN-US" back to its numeric ID, 0x409. The match is exact and
	 * case-sensitive, so "en-us" is not found and gives LANGUAGE_NONE.
	 */
	public static int getLangCode(String localeStr) {
		if(!initStringToCodeTable){
			// Same pattern as getLang: the lock is on the table, and createStringToCodeTable tests
			// the flag again inside it, so a thread that waited here adds nothing.
			synchronized (stringToCode) {
				createStringToCodeTable();
			}
		}
		// An unknown localeStr is not in the table and gives LANGUAGE_NONE. A null key reaches
		// Hashtable.get, which throws NullPointerException.
		Integer code = (Integer)stringToCode.get(localeStr);
		// Unboxes the stored Integer, e.g. "ZH-TW" gives 0x404.
		return code == null ? LANGUAGE_NONE : code.intValue();
	}

	/**
	 * Follows setValues with key and value swapped. The keys here are strings, so IDs that share a
	 * string in _lang collapse: 0x812 has no pair, and "KO" leads only to 0x412. An entry added to
	 * setValues needs a matching line here, or getLangCode returns LANGUAGE_NONE for its string.
	 */
	private static void createStringToCodeTable() {
		if(!initStringToCodeTable){
			putStringToCode("AF", 0x436);
			putStringToCode("SQ", 0x41c);
			// 0x0045e is the same int as 0x45e, because leading zeros in a hex literal do not
			// change its value. The same holds for 0x0080c below.
			putStringToCode("AMH", 0x0045e);
			putStringToCode("AR-SA", 0x0401);
			putStringToCode("AR-DZ", 0x1401);
			putStringToCode("AR-BH", 0x3c01);
			putStringToCode("AR-EG", 0x0c01);
			putStringToCode("AR-IQ", 0x0801);
			putStringToCode("AR-JO", 0x2c01);
			putStringToCode("AR-KW", 0x3401);
			putStringToCode("AR-LB", 0x3001);
			putStringToCode("AR-LY", 0x1001);
			putStringToCode("AR-MA", 0x1801);
			putStringToCode("AR-OM", 0x2001);
			putStringToCode("AR-QA", 0x4001);
			putStringToCode("AR-SY", 0x2801);
			putStringToCode("AR-TN", 0x1c01);
			putStringToCode("AR-AE", 0x3801);
			putStringToCode("AR-YE", 0x2401);
			putStringToCode("HY", 0x42b);
			putStringToCode("AS", 0x44d);
			putStringToCode("AZ-CYR", 0x082c);
			putStringToCode("AZ-LATIN", 0x042c);
			putStringToCode("EU", 0x42d);
			putStringToCode("NL-BE", 0x0813);
			putStringToCode("FR-BE", 0x0080c);
			putStringToCode("BN", 0x0445);
			putStringToCode("PT-BR", 0x0416);
			putStringToCode("BG", 0x0402);
			putStringToCode("MY", 0x0455);
			putStringToCode("BE", 0x0423);
			putStringToCode("CA", 0x0403);
			putStringToCode("CHR", 0x45c);
			putStringToCode("ZH-HK", 0x0c04);
			putStringToCode("ZH-MO", 0x1404);
			putStringToCode("ZH-SG", 0x1004);
			putStringToCode("HR", 0x041a);
			putStringToCode("CS", 0x0405);
			putStringToCode("DA", 0x0406);
			putStringToCode("DIV", 0x0465);
			putStringToCode("NL", 0x0413);
			putStringToCode("0466", 0x0466);
			putStringToCode("EN-AU", 0x0c09);
			putStringToCode("EN-BZ", 0x2809);
			putStringToCode("EN-CA", 0x1009);
			putStringToCode("EN-CARRIBEAN", 0x2409);
			putStringToCode("EN-IE", 0x1809);
			putStringToCode("EN-JM", 0x2009);
			putStringToCode("EN-NZ", 0x1409);
			putStringToCode("EN-PH", 0x3409);
			putStringToCode("EN-ZA", 0x1c09);
			putStringToCode("EN-TT", 0x2c09);
			putStringToCode("EN-GB", 0x0809);
			putStringToCode("EN-US", 0x0409);
			putStringToCode("EN-ZW", 0x3009);
			putStringToCode("EN-SG", 0x4809);
			putStringToCode("ET", 0x0425);
			putStringToCode("FO", 0x0438);
			putStringToCode("FA", 0x0429);
			putStringToCode("0464", 0x0464);
			putStringToCode("FI", 0x040b);
			putStringToCode("FR", 0x040c);
			putStringToCode("FR-CM", 0x2c0c);
			putStringToCode("FR-CA", 0x0c0c);
			putStringToCode("FR-CI", 0x300c);
			putStringToCode("FR-LU", 0x140c);
			putStringToCode("FR-ML", 0x340c);
			putStringToCode("FR-MC", 0x180c);
			putStringToCode("FR-RE", 0x200c);
			putStringToCode("FR-SN", 0x280c);
			putStringToCode("FR-WINDIES", 0x1c0c);
			putStringToCode("FR-CD", 0x240c);
			putStringToCode("FY", 0x0462);
			putStringToCode("0467", 0x0467);
			putStringToCode("GA", 0x83c);
			putStringToCode("GD", 0x043c);
			putStringToCode("GL", 0x0456);
			putStringToCode("GEO/KAT", 0x437);
			putStringToCode("DE", 0x0407);
			putStringToCode("DE-AT", 0x0c07);
			putStringToCode("DE-LI", 0x1407);
			putStringToCode("DE-LU", 0x1007);
			putStringToCode("EL", 0x0408);
			putStringToCode("GN", 0x0474);
			putStringToCode("GU", 0x0447);
			putStringToCode("HA", 0x0468);
			putStringToCode("0475", 0x0475);
			putStringToCode("HE", 0x040d);
			putStringToCode("HI", 0x0439);
			putStringToCode("HU", 0x040e);
			putStringToCode("0469", 0x0469);
			putStringToCode("IS", 0x040f);
			putStringToCode("0470", 0x0470);
			putStringToCode("IN", 0x0421);
			putStringToCode("IKU", 0x45d);
			putStringToCode("IT", 0x0410);
			putStringToCode("JA", 0x0411);
			putStringToCode("KN", 0x044b);
			putStringToCode("0471", 0x0471);
			putStringToCode("KS", 0x0460);
			putStringToCode("KZ", 0x043f);
			putStringToCode("KHM", 0x453);
			putStringToCode("KY", 0x0440);
			putStringToCode("KOK", 0x457);
			// Only KOREAN gets "KO" here; no string maps back to KOREAN_JOHAB.
			putStringToCode("KO", 0x0412);
			// A second "KY" entry with the same ID, which replaces the first with an equal value.
			putStringToCode("KY", 0x0440);
			putStringToCode("LAO", 0x454);
			putStringToCode("LA", 0x476);
			putStringToCode("LV", 0x426);
			putStringToCode("LT", 0x427);
			putStringToCode("MK", 0x42f);
			putStringToCode("ML", 0x44c);
			putStringToCode("MS-BN", 0x083e);
			putStringToCode("MS", 0x043e);
			putStringToCode("MT", 0x043a);
			putStringToCode("MNI", 0x458);
			putStringToCode("MR", 0x44e);
			putStringToCode("ES-MX", 0x80a);
			putStringToCode("MN", 0x450);
			putStringToCode("NE", 0x461);
			putStringToCode("NO-BOK", 0x414);
			putStringToCode("NO-NYN", 0x814);
			putStringToCode("OR", 0x448);
			putStringToCode("OM", 0x472);
			putStringToCode("0463", 0x463);
			putStringToCode("PL", 0x415);
			putStringToCode("PT", 0x816);
			putStringToCode("PA", 0x446);
			putStringToCode("RM", 0x417);
			putStringToCode("RO", 0x418);
			putStringToCode("RO-MO", 0x818);
			putStringToCode("RU", 0x419);
			putStringToCode("RU-MO", 0x819);
			putStringToCode("I-SAMI-NO", 0x43b);
			putStringToCode("SA", 0x44f);
			putStringToCode("SR-CYR", 0x0c1a);
			putStringToCode("SR", 0x81a);
			putStringToCode("SX", 0x430);
			putStringToCode("ZH-CN", 0x804);
			putStringToCode("SD", 0x459);
			putStringToCode("0859", 0x859);
			putStringToCode("045B", 0x45b);
			putStringToCode("SK", 0x41b);
			putStringToCode("SL", 0x424);
			putStringToCode("SO", 0x477);
			putStringToCode("SB", 0x42e);
			putStringToCode("ES-TRAD", 0x40a);
			putStringToCode("ES-AR", 0x2c0a);
			putStringToCode("ES-BO", 0x400a);
			putStringToCode("ES-CL", 0x340a);
			putStringToCode("ES-CO", 0x240a);
			putStringToCode("ES-CR", 0x140a);
			putStringToCode("ES-DO", 0x1c0a);
			putStringToCode("ES-EC", 0x300a);
			putStringToCode("ES-SV", 0x440a);
			putStringToCode("ES-GT", 0x100a);
			putStringToCode("ES-HN", 0x480a);
			// Plain "ES" maps to 0xc0a (SPANISH_MODERNSORT), while 0x40a (SPANISH) is reached
			// through "ES-TRAD".
			putStringToCode("ES", 0x0c0a);
			putStringToCode("ES-NI", 0x4c0a);
			putStringToCode("ES-PA", 0x180a);
			putStringToCode("ES-PY", 0x3c0a);
			putStringToCode("ES-PE", 0x280a);
			putStringToCode("ES-PR", 0x500a);
			putStringToCode("ES-UY", 0x380a);
			putStringToCode("ES-VE", 0x200a);
			putStringToCode("ES-US", 0x540a);
			// Repeats "SX" with the same ID 0x430, which SUTU and SESOTHO share.
			putStringToCode("SX", 0x430);
			putStringToCode("SW", 0x441);
			putStringToCode("SV", 0x41d);
			putStringToCode("SV-FI", 0x081d);
			putStringToCode("FR-CH", 0x100c);
			putStringToCode("DE-CH", 0x807);
			putStringToCode("IT-CH", 0x810);
			putStringToCode("SYR", 0x045a);
			putStringToCode("TG", 0x428);
			putStringToCode("045F", 0x45f);
			putStringToCode("085F", 0x85f);
			putStringToCode("TA", 0x449);
			putStringToCode("TT", 0x444);
			putStringToCode("TE", 0x44a);
			putStringToCode("TH", 0x41e);
			putStringToCode("BO", 0x451);
			putStringToCode("TI-ER", 0x873);
			putStringToCode("TI-ET", 0x473);
			putStringToCode("ZH-TW", 0x404);
			putStringToCode("TS", 0x431);
			putStringToCode("TN", 0x432);
			putStringToCode("TR", 0x41f);
			putStringToCode("TK", 0x442);
			putStringToCode("UK", 0x422);
			putStringToCode("ER", 0x420);
			putStringToCode("UZ-CYR", 0x843);
			putStringToCode("UZ", 0x443);
			putStringToCode("VEN", 0x433);
			putStringToCode("VI", 0x42a);
			putStringToCode("CY", 0x452);
			putStringToCode("XH", 0x434);
			putStringToCode("0478", 0x478);
			putStringToCode("JI", 0x43d);
			putStringToCode("YO", 0x46a);
			putStringToCode("ZU", 0x435);
			// Set only after every pair is in.
			initStringToCodeTable = true;
		}
	}

	/**
	 * Boxes langID with Integer.valueOf so getLangCode can cast the stored value back to Integer.
	 * A repeated string key replaces the earlier ID.
	 */
	private static void putStringToCode(String localeStr, int langID) {
		stringToCode.put(localeStr, Integer.valueOf(langID));
	}
}
