/*
 * Holds per-language write formats and ordinal month-name arrays, both loaded once when the class
 * is initialized, from the format resource bundle for the current UI locale. Format strings are
 * split by DateAndTimeFormatsForShow.parseFormatData, so both classes share one text layout. Month
 * names are read as string arrays. Both maps are keyed by integer language codes, and callers
 * reach the month names through getOrdinalMonthName.
 */
package com.tf.common.dlg;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.HashMap;

public class DateAndTimeFormats {
    /**
     * Parsed write formats keyed by language code; each value has the parseFormatData layout, with
     * row 0 holding group names and row i+1 holding the formats of group i.
     */
    private static HashMap<Integer, String[][]> fmtMap = new HashMap<Integer, String[][]>();


    /**
     * Ordinal month-name arrays, present only for the four language codes filled in at the end of
     * the static block.
     */
    private static HashMap<Integer, String[]> monthMap = new HashMap<Integer, String[]>();
    static {
        // The bundle is opened with the UI locale, so the text loaded here follows the interface
        // language, not the code a caller later asks for. An exception thrown in this block, for
        // example from parseFormatData on a group without a ';', surfaces as a class
        // initialization error.
        TFResourceBundle resource = TFResourceBundle.getBundle(
                "com.tf.common.dlg.resources.TFDateAndTimeFormatResource",
                TFLocale.getUILocale(),
                DateAndTimeFormats.class.getClassLoader());

		fmtMap.put(0x0409, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_EN_US")));
		fmtMap.put(0x0C09, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_EN_AU")));
		fmtMap.put(0x0809, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_EN_GB")));
		fmtMap.put(0x4809, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_EN_SG")));
		fmtMap.put(0x0412, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_KO_KR")));
		fmtMap.put(0x0804, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_ZH_CN")));
		fmtMap.put(0x0404, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_ZH_TW")));
		fmtMap.put(0x0411, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_JA_JP")));
		fmtMap.put(0x0407, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_DE_DE")));
		fmtMap.put(0x0807, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_DE_CH")));
		fmtMap.put(0x040C, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_FR_FR")));
		fmtMap.put(0x0C0C, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_FR_CA")));
		fmtMap.put(0x080C, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_FR_BE")));
		fmtMap.put(0x100C, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_FR_CH")));
		fmtMap.put(0x0410, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_IT_IT")));
		fmtMap.put(0x0810, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_IT_CH")));
		// Spain is stored here under 0x040A, while DateAndTimeFormatsForShow stores its Spain
		// entry under 0x0C0A.
		fmtMap.put(0x040A, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_ES_ES")));
		fmtMap.put(0x080A, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_ES_MX")));
		fmtMap.put(0x540A, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_ES_US")));

		fmtMap.put(0x0816, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_PT_PT")));
		fmtMap.put(0x0416, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_PT_BR")));
		fmtMap.put(0x0419, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_RU_RU")));
		fmtMap.put(0x040B, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_FI_FI")));
		fmtMap.put(0x0406, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_DA_DK")));
		fmtMap.put(0x0413, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_NL_NL")));
		fmtMap.put(0x0813, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_NL_BE")));
		fmtMap.put(0x041D, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_SV_SE")));
		fmtMap.put(0x081D, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_SV_FI")));

		fmtMap.put(0x0415, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_PL_PL")));
		fmtMap.put(0x040F, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_IS_IS")));
		fmtMap.put(0x041F, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_TR_TR")));
		fmtMap.put(0x0408, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_EL_GR")));
		fmtMap.put(0x0414, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_NB_NO")));
		fmtMap.put(0x040E, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_HU_HU")));
		fmtMap.put(0x0405, DateAndTimeFormatsForShow.parseFormatData(resource.getString("ID_FORMAT_WRITE_CS_CZ")));

		// Only these four languages get month-name arrays; each is the bundle entry read as a
		// String array.
		monthMap.put(0x0408, resource.getStringElements("ID_ORDINAL_MONTHNAME_EL_GR"));
		monthMap.put(0x0415, resource.getStringElements("ID_ORDINAL_MONTHNAME_PL_PL"));
		monthMap.put(0x0419, resource.getStringElements("ID_ORDINAL_MONTHNAME_RU_RU"));
		monthMap.put(0x0405, resource.getStringElements("ID_ORDINAL_MONTHNAME_CS_CZ"));
    }

    /**
    * 해당 언어의 월 이름을 배열 형태로 반환합니다.
	*/
	public static String[] getOrdinalMonthName(int lang) {
		// Boxes lang for the lookup and returns null for any code without a month-name entry, so
		// callers must handle null.
		return monthMap.get(new Integer(lang));
	}
}
