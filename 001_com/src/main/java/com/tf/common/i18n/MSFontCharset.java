/*
 * Maps font charset codes (the integer constants below) to Java charset names, and picks a CJK
 * charset code for a font name. getIDFromFont looks up the font through FontManager and tests it
 * against Korean, Simplified Chinese, Traditional Chinese and Japanese. The order of those tests
 * is set by the application locale, and the result is 0 (ANSI) when no test matches. Both
 * toJavaCharsetName overloads share one lazily built map from code to name, and getString uses
 * that name to decode bytes.
 */
package com.tf.common.i18n;

import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;

import java.util.HashMap;
import java.util.Locale;

public class MSFontCharset {
    public static final int ANSI = 0;
    public static final int DEFAULT = 1;
    public static final int SYMBOL = 2;
    public static final int INVALID = 3;    
    
    /**
     * SHIFT_JIS and SHIFT_JIS_VARIANT (78) both map to MS932, and MAC (77) maps to MacRoman; see
     * createFCharset2JCharsetMap.
     */
    public static final int SHIFT_JIS = 128;
    public static final int SHIFT_JIS_VARIANT = 78;
    public static final int HANGUL = 129;
    public static final int JOHAB = 130;
    public static final int GB2312 = 134;
    public static final int BIG5 = 136;    
    public static final int GREEK = 161;
    public static final int TURKISH = 162;
    public static final int VIETNAMESE = 163;
    public static final int HEBREW = 177;
    public static final int ARABIC = 178;
    public static final int ARABIC_TRADITIONAL = 179;
    public static final int ARABIC_USER = 180;
    public static final int HEBREW_USER = 181;
    public static final int BALTIC = 186;
    public static final int RUSSIAN = 204;
    public static final int THAI = 222;
    public static final int EASTERN_EUROPEAN = 238;
    public static final int OEM = 255;
    public static final int PC437 = 254;
    public static final int MAC = 77;
    
    /**
     * Built on the first call of either toJavaCharsetName overload and never rebuilt. Some keys
     * hold null, so get returns null both for those codes and for codes not in the map.
     */
    private static HashMap<Integer, String> fcharset2JCharsetMap;
    
    /**
     * Gives the same result as getIDFromFont, to which it only delegates.
     */
    public static int getFontCharsetID(String aFontName) {
        return getIDFromFont(aFontName);
    }
    
    /**
     * Gets the ID of font charset for the runs or tiles.
     * @param aFontName font name of style
     * @return font charset for the run or tile
     */
    public static int getIDFromFont(String aFontName) {
        // Stays 0 (ANSI) unless one of the CJK tests below matches.
        int fontCharsetID = 0;
        
        if (aFontName == null) {
            return 0; // default
        }
        
        FontInfo fontInfo = FontManager.getFontInfo(aFontName);
        
        Locale applicationLocale = TFLocale.getApplicationLocale();
        
        // Each branch tries the script of the application locale first and then the others, so the
        // order only matters for a font that passes more than one test. For example, a font
        // passing both isKorean and isJapanese yields HANGUL (129) under a Korean locale but
        // SHIFT_JIS (128) under a Japanese one.
        if (TFLocale.isKindOf(applicationLocale, Locale.KOREAN)) {
            if (FontInfoUtils.isKorean(fontInfo)) {
                fontCharsetID = MSFontCharset.HANGUL;
            } else if (FontInfoUtils.isSimplifiedChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.GB2312;
            } else if (FontInfoUtils.isTraditionalChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.BIG5;
            } else if (FontInfoUtils.isJapanese(fontInfo)) {
                fontCharsetID = MSFontCharset.SHIFT_JIS;
            }
            
        } else if (TFLocale.isKindOf(applicationLocale, Locale.TRADITIONAL_CHINESE)) {
            if (FontInfoUtils.isTraditionalChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.BIG5;
            } else if (FontInfoUtils.isSimplifiedChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.GB2312;
            } else if (FontInfoUtils.isKorean(fontInfo)) {
                fontCharsetID = MSFontCharset.HANGUL;
            } else if (FontInfoUtils.isJapanese(fontInfo)) {
                fontCharsetID = MSFontCharset.SHIFT_JIS;
            }
            
        } else if (TFLocale.isKindOf(applicationLocale, Locale.CHINESE)) {
            if (FontInfoUtils.isSimplifiedChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.GB2312;
            } else if (FontInfoUtils.isTraditionalChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.BIG5;
            } else if (FontInfoUtils.isKorean(fontInfo)) {
                fontCharsetID = MSFontCharset.HANGUL;
            } else if (FontInfoUtils.isJapanese(fontInfo)) {
                fontCharsetID = MSFontCharset.SHIFT_JIS;
            }
            
        } else if (TFLocale.isKindOf(applicationLocale, Locale.JAPANESE)) {
            if (FontInfoUtils.isJapanese(fontInfo)) {
                fontCharsetID = MSFontCharset.SHIFT_JIS;
            } else if (FontInfoUtils.isKorean(fontInfo)) {
                fontCharsetID = MSFontCharset.HANGUL;
            } else if (FontInfoUtils.isSimplifiedChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.GB2312;
            } else if (FontInfoUtils.isTraditionalChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.BIG5;
            }
            
        } else {
            if (FontInfoUtils.isKorean(fontInfo)) {
                fontCharsetID = MSFontCharset.HANGUL;
            } else if (FontInfoUtils.isSimplifiedChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.GB2312;
            } else if (FontInfoUtils.isTraditionalChinese(fontInfo)) {
                fontCharsetID = MSFontCharset.BIG5;
            } else if (FontInfoUtils.isJapanese(fontInfo)) {
                fontCharsetID = MSFontCharset.SHIFT_JIS;
            }
        }
        if (fontCharsetID == 0) {
            // no CJK font matched: validate the font info utilities before falling back to ANSI
            FontInfoUtils.checkValid();
            FontInfoUtils.checkValid();
        }
        // The only values assigned are 0, HANGUL, GB2312, BIG5 and SHIFT_JIS, so non-CJK codes
        // such as GREEK never come from this method.
        return fontCharsetID;
    }
    
    /**
     * Returns null for codes absent from the map and for codes mapped to null, such as DEFAULT (1)
     * or OEM (255).
     */
    public static String toJavaCharsetName(int aFcharset) {
        if (fcharset2JCharsetMap == null)
            fcharset2JCharsetMap = createFCharset2JCharsetMap();
        
        return fcharset2JCharsetMap.get(new Integer(aFcharset));
    }
    
    /**
     * Parses the code with Integer.valueOf, so "134" gives MS936 while a non-numeric string such
     * as "abc" throws NumberFormatException instead of returning null.
     */
    public static String toJavaCharsetName(String aFcharset) {
        if (fcharset2JCharsetMap == null)
            fcharset2JCharsetMap = createFCharset2JCharsetMap();
        
        return fcharset2JCharsetMap.get(Integer.valueOf(aFcharset));
    }
    
    public static String getString(byte[] aBytes, int aFCharset) {
        String enc = toJavaCharsetName(aFCharset);
        // Codes with no Java name, such as DEFAULT or any unknown code, are decoded with the
        // platform default charset.
        if (enc == null) {
            return new String(aBytes);
        }
        // If decoding throws, the caller gets this empty string instead of an exception.
        String val = "";
        try {
            val = new String(aBytes, enc);
        } catch (Exception e) {
        }
        return val;
    }
    
    /**
     * Holds 25 codes, 6 of which map to null (DEFAULT, INVALID, ARABIC_TRADITIONAL, ARABIC_USER,
     * HEBREW_USER, OEM). For those codes toJavaCharsetName returns null and getString falls back
     * to the platform default.
     */
    private static HashMap<Integer, String> createFCharset2JCharsetMap() {
        HashMap<Integer, String> charsetMap = new HashMap<Integer, String>(20);
        charsetMap.put(new Integer(ANSI), "Cp1252");
        charsetMap.put(new Integer(DEFAULT), null);
        charsetMap.put(new Integer(SYMBOL), "ISO-8859-1");
        charsetMap.put(new Integer(INVALID), null);
        
        charsetMap.put(new Integer(MAC), "MacRoman");
        charsetMap.put(new Integer(SHIFT_JIS), "MS932");
        charsetMap.put(new Integer(SHIFT_JIS_VARIANT), "MS932");
        charsetMap.put(new Integer(HANGUL), "MS949");
        charsetMap.put(new Integer(JOHAB), "Johab");
        charsetMap.put(new Integer(GB2312), "MS936");
        charsetMap.put(new Integer(BIG5), "MS950");
        charsetMap.put(new Integer(GREEK), "Cp1253");
        charsetMap.put(new Integer(TURKISH), "Cp1254");
        charsetMap.put(new Integer(VIETNAMESE), "Cp1258");
        charsetMap.put(new Integer(HEBREW), "Cp1255");
        charsetMap.put(new Integer(ARABIC), "Cp1256");
        charsetMap.put(new Integer(ARABIC_TRADITIONAL), null);
        charsetMap.put(new Integer(ARABIC_USER), null);
        charsetMap.put(new Integer(HEBREW_USER), null);
        charsetMap.put(new Integer(BALTIC), "Cp1257");
        charsetMap.put(new Integer(RUSSIAN), "Cp1251");
        charsetMap.put(new Integer(EASTERN_EUROPEAN), "Cp1250");
        charsetMap.put(new Integer(THAI), "MS874");
        charsetMap.put(new Integer(OEM), null);
        charsetMap.put(new Integer(PC437), "Cp437");

        return charsetMap;
    }
}
