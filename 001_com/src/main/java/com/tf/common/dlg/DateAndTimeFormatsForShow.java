/*
 * Builds per-language format tables for showing sample date and time strings, and formats the
 * current date with one of them. The static block parses one resource string per language code
 * into fmtMap through parseFormatData. getDateTimeString maps a locale to a code, normalizes it
 * with getAvailableLanguageCode, picks a pattern by type, then hands it to TFFormatUtil with a
 * three-locale list chosen by script. getLanguages wraps the keys of the same map as
 * DateAndTimeLanguage objects and caches that list after the first call.
 */
package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.common.util.format.TFFormatException;
import com.tf.common.util.format.TFFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class DateAndTimeFormatsForShow {
    /**
     * Parsed show formats keyed by language code; filled once during class initialization and only
     * read afterwards.
     */
    private static HashMap<Integer, String[][]> fmtMap = new HashMap<Integer, String[][]>();
    /**
     * Lazily built language list; null until getLanguages first runs.
     */
    private static Vector<DateAndTimeLanguage> languages;
	
	static {

		TFResourceBundle resource = TFResourceBundle.getBundle(
                "com.tf.common.dlg.resources.TFDateAndTimeFormatResource",
				TFLocale.getUILocale(), DateAndTimeFormatsForShow.class.getClassLoader());
		
		fmtMap.put(0x0412, parseFormatData(resource.getString("ID_FORMAT_SHOW_KO_KR")));
		fmtMap.put(0x0C09, parseFormatData(resource.getString("ID_FORMAT_SHOW_EN_AU")));
		fmtMap.put(0x0809, parseFormatData(resource.getString("ID_FORMAT_SHOW_EN_UK")));
		fmtMap.put(0x0409, parseFormatData(resource.getString("ID_FORMAT_SHOW_EN_US")));
		fmtMap.put(0x0411, parseFormatData(resource.getString("ID_FORMAT_SHOW_JA_JP")));
		fmtMap.put(0x0415, parseFormatData(resource.getString("ID_FORMAT_SHOW_PL_PL")));
		fmtMap.put(0x0416, parseFormatData(resource.getString("ID_FORMAT_SHOW_PT_BR")));
		fmtMap.put(0x041F, parseFormatData(resource.getString("ID_FORMAT_SHOW_TR_TR")));
		fmtMap.put(0x0C0A, parseFormatData(resource.getString("ID_FORMAT_SHOW_ES_ES")));
		fmtMap.put(0x080A, parseFormatData(resource.getString("ID_FORMAT_SHOW_ES_MX")));
		fmtMap.put(0x0410, parseFormatData(resource.getString("ID_FORMAT_SHOW_IT_IT")));
		fmtMap.put(0x040C, parseFormatData(resource.getString("ID_FORMAT_SHOW_FR_FR")));
		fmtMap.put(0x0407, parseFormatData(resource.getString("ID_FORMAT_SHOW_DE_DE")));
		fmtMap.put(0x0804, parseFormatData(resource.getString("ID_FORMAT_SHOW_ZH_CN")));
		fmtMap.put(0x0404, parseFormatData(resource.getString("ID_FORMAT_SHOW_ZH_TW")));
		fmtMap.put(0x040F, parseFormatData(resource.getString("ID_FORMAT_SHOW_IS_IS")));
		fmtMap.put(0x0408, parseFormatData(resource.getString("ID_FORMAT_SHOW_EL_GR")));
		fmtMap.put(0x041A, parseFormatData(resource.getString("ID_FORMAT_SHOW_HR_HR")));
		fmtMap.put(0x0816, parseFormatData(resource.getString("ID_FORMAT_SHOW_PT_PT")));
		fmtMap.put(0x0406, parseFormatData(resource.getString("ID_FORMAT_SHOW_DA_DK")));
		fmtMap.put(0x4809, parseFormatData(resource.getString("ID_FORMAT_SHOW_EN_SG")));
		fmtMap.put(0x0807, parseFormatData(resource.getString("ID_FORMAT_SHOW_DE_CH")));
		fmtMap.put(0x0C0C, parseFormatData(resource.getString("ID_FORMAT_SHOW_FR_CA")));
		fmtMap.put(0x080C, parseFormatData(resource.getString("ID_FORMAT_SHOW_FR_BE")));
		fmtMap.put(0x100C, parseFormatData(resource.getString("ID_FORMAT_SHOW_FR_CH")));
		fmtMap.put(0x0810, parseFormatData(resource.getString("ID_FORMAT_SHOW_IT_CH")));
		fmtMap.put(0x540A, parseFormatData(resource.getString("ID_FORMAT_SHOW_ES_US")));
		fmtMap.put(0x0419, parseFormatData(resource.getString("ID_FORMAT_SHOW_RU_RU")));
		fmtMap.put(0x040B, parseFormatData(resource.getString("ID_FORMAT_SHOW_FI_FI")));
		fmtMap.put(0x0413, parseFormatData(resource.getString("ID_FORMAT_SHOW_NL_NL")));
		fmtMap.put(0x0813, parseFormatData(resource.getString("ID_FORMAT_SHOW_NL_BE")));
		fmtMap.put(0x041D, parseFormatData(resource.getString("ID_FORMAT_SHOW_SV_SE")));
		fmtMap.put(0x081D, parseFormatData(resource.getString("ID_FORMAT_SHOW_SV_FI")));
		fmtMap.put(0x0414, parseFormatData(resource.getString("ID_FORMAT_SHOW_NB_NO")));
		fmtMap.put(0x040E, parseFormatData(resource.getString("ID_FORMAT_SHOW_HU_HU")));
		fmtMap.put(0x0405, parseFormatData(resource.getString("ID_FORMAT_SHOW_CS_CZ")));
	}
	/**
	 * Groups are separated by '|', and inside a group the name comes before ';' and its formats
	 * are separated by '&'. The regex "[|]" is used because a bare | would mean alternation. For
	 * example, "A;x&y|B;null&z" gives row 0 {"A","B"}, row 1 {"x","y"} and row 2 {null,"z"}: a
	 * literal "null" entry becomes a Java null. Each group must contain a ';', or temp[1] throws.
	 * Text after a second ';' is dropped.
	 */
	public static String[][] parseFormatData(String data) {
		String[] pieces1 = data.split("[|]");
		String[][] result = new String[pieces1.length + 1][];
		result[0] = new String[pieces1.length];

		for (int i = 0; i < pieces1.length; i++) {
			String[] temp = pieces1[i].split(";");
			result[0][i] = temp[0].trim();

			String[] temp2 = temp[1].split("&");
			result[i + 1] = new String[temp2.length];
			for (int j = 0; j < temp2.length; j++) {
				if (!temp2[j].trim().equals("null"))
					result[i + 1][j] = temp2[j].trim();
            }
        }
		return result;
	}

	
	public static String getDateTimeString(Locale locale, int type) {
		int langCode = LanguageCode.getLanguageCode(locale);
		langCode = getAvailableLanguageCode(langCode);
		
		// Lookup uses the normalized code; a code with no entry falls back to the US English data.
		String[][] data = fmtMap.get(new Integer(langCode));
		String format = null;
		
		if (data == null) {
			TFLog.info(TFLog.Category.COMMON, "존재하지 않은 Locale입니다. 임시로 EN_US Locale의 format을 가져옵니다.");
			data = fmtMap.get(new Integer(0x0409));
		}

    	// The switch tests the normalized code, not whether the fallback happened. A code missing
    	// from fmtMap is neither 0x0412 nor 0x0411, so it takes the default branch.
    	switch (langCode) {
    		// For Korean, types 2 and 6 read row 2 instead of row 1; type 6, for example, gives
    		// data[2][1].
    		case 0x0412 :
    			switch (type) {
    				case 2 :
    					format = data[2][0];
    					break;
    				case 6 :
    					format = data[2][1];
    					break;
    				default :
    					// A type past the end of row 1 is clamped to its last entry: with four
    					// formats, type 9 yields data[1][3].
    					if (data[1].length <= type) {
    						format = data[1][data[1].length - 1];
    					} else {
                            format = data[1][type];
    					}
    			}
    			break;
    		case 0x0411 :
    			// Japanese moves types 2, 5 and 6 to row 2, in that order, so its row 2 needs at
    			// least three entries.
    			switch (type) {
					case 2 :
						format = data[2][0];
						break;
					case 5 :
						format = data[2][1];
						break;
					case 6 :
						format = data[2][2];
						break;
					default :
						if (data[1].length <= type) {
							format = data[1][data[1].length - 1];
						} else {
                            format = data[1][type];
						}
    			}
    			break;
		
    		default :
    			if (data[1].length <= type) {
					format = data[1][data[1].length - 1];
				} else {
                    format = data[1][type];
				}   
    			break;
    	}

		// The sample is always built from the current time.
		Date date = new Date();
		try {
    		// Locale order depends on script. CJK locales put US first and the given locale
    		// second. Complex-script locales put the given locale third. All others put it first.
    		// The last argument passes 1, 2 or 0 for the same three cases.
    		Locale[] formatLocales = new Locale[3];
    		if (TFLocale.isCJK(locale)) {
    			formatLocales[0] = Locale.US;
    			formatLocales[1] = locale;
    			formatLocales[2] = TFLocale.SAUDI_ARABIA;
    		} else if (TFLocale.isComplexScript(locale)) {
    			formatLocales[0] = Locale.US;
    			formatLocales[1] = Locale.KOREA;
    			formatLocales[2] = locale;
    		} else {
    			formatLocales[0] = locale;
    			formatLocales[1] = Locale.KOREA;
    			formatLocales[2] = TFLocale.SAUDI_ARABIA;
    		}
			format = TFFormatUtil.dateTimeFormat(format, date, formatLocales, (TFLocale.isCJK(locale))? 1 : (TFLocale.isComplexScript(locale))? 2 : 0);
		} catch (TFFormatException e) {
			TFLog.debug(TFLog.Category.COMMON, "", e);
        }

    	return format;
	}
	
    /**
     * Maps 0x0812 to 0x0412 and 0x040A to 0x0C0A, the codes under which fmtMap stores those
     * entries; every other code passes through unchanged.
     */
    public static int getAvailableLanguageCode(int langCode) {
    	if (langCode == 0x0812) {
            langCode = 0x0412;
    	} else if (langCode == 0x040A) {
			langCode = 0x0C0A;
    	}
    	return langCode;
    }

    
    /**
     * Built on the first call from fmtMap's key set, so order follows HashMap iteration, not any
     * sort. Later calls return the same Vector instance, so changes made by one caller are seen by
     * the next.
     */
    public static Vector<DateAndTimeLanguage> getLanguages() {
        if (languages == null) {
            Object[] temp = fmtMap.keySet().toArray();
            languages = new Vector<DateAndTimeLanguage>(temp.length);
            for (int i = 0; i < temp.length; i++) {
                languages.add(new DateAndTimeLanguage(((Integer)temp[i]).intValue()));
            }
        }
        
        return languages;
    }
}
