package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFSystemInfo;
import com.tf.spreadsheet.doc.util.LocaleMap;

import java.util.Locale;

/**
 * Static lookup of default sizes per locale and platform. Row i of each table belongs to
 * LOCALE_KEY[i], and the columns follow the platform order in the table header comments.
 */
public final class FontMap {

    /**
     * This method returns the default font size of the current Locale.
     * 
     * @return the default/recommended font size of the current Locale.
     */
	public static final int getDefaultFontSize() {
			
		int fontSize;
		// Hard-coded the font size per each Locale
 		
		Locale currentLocale = TFLocale.getApplicationLocale();
		String currentLocaleString = LocaleMap.getLocaleString(currentLocale);
		
		int keyIndex = 0;
		boolean isLocaleMatched = false;
		for(; keyIndex < LOCALE_KEY.length; keyIndex++) {
			// The match is exact and case-sensitive, so any string not listed in LOCALE_KEY falls
			// back to row 0.
			if (currentLocaleString.equals(LOCALE_KEY[keyIndex])) {
				isLocaleMatched = true;
				break;
			}					
		}
		
		// Without a match the loop leaves keyIndex at LOCALE_KEY.length, one past the last row, so
		// it is reset to row 0 (English US).
		if(isLocaleMatched == false) {
			keyIndex = 0;
		}
		
		// This is the column index: 0 is the Win98 family, 1 is other Windows, 2 is any other
		// system, 3 is Mac OS X and 4 is Linux. It must match the column order of the tables.
		int sysIndex = 2; // for other systems
		if (TFSystemInfo.getOSInfo() == 1) { // Windows
			sysIndex = TFSystemInfo.isWindows98Family() ? 0 : 1;
		} else if (TFSystemInfo.isMacOSXFamily()) {
			sysIndex = 3;
		} else if (TFSystemInfo.isLinux()) {
			sysIndex = 4;
		}
		
		// For example, Korean on Mac OS X reads DEFAULT_FONT_SIZE[1][3], which is 11.
		fontSize = DEFAULT_FONT_SIZE[keyIndex][sysIndex];
		
		return fontSize;
	}
    
    /**
     * Order matters here. A locale added at position i needs a row at position i in every table
     * below.
     */
    private final static String[] LOCALE_KEY = {
        "en",       /* English(US) */
        "ko",       /* Korean */
        "ja",       /* Japanese */
        "zh_CN",    /* Chinese(PRC) */
        "zh_TW",    /* Chinese(Taiwan) */
        "pt_BR",    /* Brazilian Portuguese */
        "it",       /* Italian */
        "tr",       /* Turkish */
        "en_GB",    /* English(UK) */
        "en_AU",    /* English(Australia) */
        "pl",       /* Polish */
        "is",       /* Icelandic */
        "es",       /* Spanish */
        "es_MX",    /* Spanish(Latin Mexican) */
        "fr",       /* French */
        "iw_IL",    /* Hebrew */
        "ar_SA",    /* Arabic */
        "de"       /* German */
    };

    /**
     * This map represents the default/recommended font size for each locale.
     */
    private static final int [][] DEFAULT_FONT_SIZE = {
    /* WIN98, WINOTHER, OTHER, MAC_OS_X, LINUX */
        {10, 10, 10, 10, 10}, // ENGLISH_US
        {11, 11, 11, 11, 11}, // KOREAN
        {11, 11, 11, 11, 11}, // JAPANESE
        {12, 12, 12, 12, 12}, // CHINESE_PR
        {12, 12, 12, 12, 12}, // CHINESE_TW
        {10, 10, 10, 10, 10}, // BRAZILIAN_PORTUGUESE
        {10, 10, 10, 10, 10}, // ITALIAN
        {10, 10, 10, 10, 10}, // TURKISH
        {10, 10, 10, 10, 10}, // ENGLISH_UK
        {10, 10, 10, 10, 10}, // ENGLISH_AUSTRALIA
        {10, 10, 10, 10, 10}, // POLISH
        {10, 10, 10, 10, 10}, // ICELANDIC
        {10, 10, 10, 10, 10}, // SPANISH
        {10, 10, 10, 10, 10}, // SPANISH_MEXICO
        {10, 10, 10, 10, 10}, // FRENCH
        {10, 10, 10, 10, 10}, // HEBREW
        {10, 10, 10, 10, 10}, // ARABIC
        {10, 10, 10, 10, 10}  // GERMAN
    };

    /**
     * Uses the same row and column layout as DEFAULT_FONT_SIZE.
     */
    private final static int [][] DEFAULT_ROW_HEIGHT_1_3 = { 
    /* WIN98, WINOTHER, OTHER, MAC_OS_X, LINUX */            
        {16, 16, 15, 16, 17}, // ENGLISH_US
        {23, 23, 14, 14, 17}, // KOREAN
        {17, 17, 16, 16, 16}, // JAPANESE
        {23, 23, 23, 23, 17}, // CHINESE_PR
        {25, 25, 25, 25, 17}, // CHINESE_TW
        {16, 16, 15, 16, 17}, // BRAZILIAN_PORTUGUESE
        {16, 16, 15, 16, 17}, // ITALIAN
        {16, 16, 15, 16, 17}, // TURKISH
        {16, 16, 15, 16, 17}, // ENGLISH_UK
        {16, 16, 15, 16, 17}, // ENGLISH_AUSTRALIA
    	{16, 16, 15, 16, 17}, // POLISH
    	{16, 16, 15, 16, 17}, // ICELANDIC
    	{16, 16, 15, 16, 17}, // SPANISH
        {16, 16, 15, 16, 17}, // SPANISH_MEXICO
        {16, 16, 15, 16, 17}, // FRENCH
        {16, 16, 15, 16, 17}, // HEBREW
        {16, 16, 15, 16, 17},  // ARABIC    		
        {16, 16, 15, 16, 17}  // GERMAN    		
        };
    
    private final static int [][] DEFAULT_ROW_HEIGHT_1_4 = { 
    /* WIN98, WINOTHER, OTHER, MAC_OS_X, LINUX */
        {16, 16, 15, 15, 17}, // ENGLISH_US
        {21, 21, 14, 14, 17}, // KOREAN
        {17, 17, 16, 16, 17}, // JAPANESE
        {23, 23, 23, 23, 17}, // CHINESE_PR
        {25, 25, 25, 25, 17}, // CHINESE_TW
        {16, 16, 15, 16, 17}, // BRAZILIAN_PORTUGUESE
        {16, 16, 15, 16, 17}, // ITALIAN
        {16, 16, 15, 16, 17}, // TURKISH
        {16, 16, 15, 16, 17}, // ENGLISH_UK
        {16, 16, 15, 16, 17}, // ENGLISH_AUSTRALIA
    	{16, 16, 15, 16, 17}, // POLISH
    	{16, 16, 15, 16, 17}, // ICELANDIC
    	{16, 16, 15, 16, 17}, // SPANISH
        {16, 16, 15, 16, 17}, // SPANISH_MEXICO
        {16, 16, 15, 16, 17}, // FRENCH
        {16, 16, 15, 16, 17}, // HEBREW
        {16, 16, 15, 16, 17},  // ARABIC
        {16, 16, 15, 16, 17}  // GERMAN             
    };
}
