/*
 * Chooses Java charset names by operating system and locale, wraps the names as entries with a
 * display name, and converts between characters and Excel codes of at most two bytes.
 * getDefaultCharset and getApplicationJavaCharsetName both pick a name through the Windows, Mac or
 * MIME mapping, depending on the platform. getDefaultCharset then looks that name up in a table
 * loaded once from the Charset resource bundle. getExcelCode and getExcelChar encode and decode
 * through the charset from getExcelCharset, which is the Windows mapping for the application
 * locale. The shown caches are static fields filled on first use and never cleared.
 */
package com.tf.common.i18n;

import com.tf.common.util.TFResourceBundle;
import com.tf.common.util.TFSystemInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Pairs a Java charset name with a display name read from the resource bundle; instances are
 * created only inside getDefaultCharset.
 */
public class TFCharset implements Comparable {
    
    String displayName;
    String name;
    
    @Override
    public int compareTo(Object o) {
        TFCharset charset = (TFCharset) o;
        if (charset instanceof TFCharset) {
            return this.displayName.compareTo(charset.displayName);
        } else {
            return this.displayName.compareTo(charset.toString());
        }
    }

    private TFCharset(String a_name, String a_displayName) {
        name = a_name;
        displayName = a_displayName;
    }
    
    public final String getName() {
        return name;
    }
    
    /**
     * Maps charset name to entry. It is built on the first getDefaultCharset call using the UI
     * locale at that moment and never rebuilt, so later UI locale changes do not change the
     * display names.
     */
    static Hashtable<String, TFCharset> charsetTable;  // for optimization
    /**
     * Returns the default application charset for a specified locale.
     * 
     * For Windows and Mac, return the default charset for each OS.
     * For others, return the MIME charset for the locale.
     *
     * @param a_locale the locale for which you want to get the charset
     * @return the default application charset
     */
    public static TFCharset getDefaultCharset(Locale a_locale) {
        
        // Linux and all other non-Windows, non-Mac systems use the same MIME mapping.
        String systemCharset = null;
        if (TFSystemInfo.isWindows()) {
            systemCharset = getWindowsJavaCharsetName(a_locale);
        } else if (TFSystemInfo.isMac()) {
            systemCharset = getMacJavaCharsetName(a_locale);
        } else if (TFSystemInfo.isLinux()) {
            systemCharset = getMimeCharsetName(a_locale);
        } else {
            systemCharset = getMimeCharsetName(a_locale);
        }
        
        if (charsetTable == null) {
            charsetTable = new Hashtable<String, TFCharset>();
            TFResourceBundle rb = TFResourceBundle.getBundle(
                    "com.tf.common.i18n.resources.Charset", TFLocale.getUILocale(), TFCharset.class.getClassLoader());
            Enumeration<?> enumeration = rb.getKeys();
            if (TFSystemInfo.isMac()) {
                // if OS is Mac, return Java canonical names
                String key = "";
                String name = "";
                String displayName = "";
                while (enumeration.hasMoreElements()) {
                    key = (String) enumeration.nextElement();
                    // Bundle keys containing '#' are skipped on both paths.
                    if (key.indexOf("#") < 0) {
                        name = key;
                        // An "x-" prefix is stripped, so "x-MacRoman" becomes "MacRoman". The
                        // entry is kept only if the JVM supports the stripped name, whereas the
                        // non-Mac branch keeps every key unchecked.
                        if (key.startsWith("x-")) {
                        	name = key.substring(key.indexOf("-") + 1);
                        }  
                        if (Charset.isSupported(name)) {
                            displayName = rb.getString(key);
                            charsetTable.put(name, new TFCharset(name, displayName));
                        }
                    }
                    
                }
            } else {
                String key = "";
                String displayName = "";
                while (enumeration.hasMoreElements()) {
                    key = (String) enumeration.nextElement();
                    if (key.indexOf("#") < 0) {
                        displayName = rb.getString(key);
                        charsetTable.put(key, new TFCharset(key, displayName));
                    }
                    
                }
            }
        }
        
        // If the platform name is not a table key, it is retried under its canonical Java name;
        // for example "SJIS" is retried as "Shift_JIS". The result is null if neither name is
        // present, and Charset.forName throws if the name is unsupported.
        TFCharset charset = charsetTable.get(systemCharset);
        if (charset == null) {
            String canonicalName = Charset.forName(systemCharset).name();
            charset = charsetTable.get(canonicalName);
        }
        
        return charset;
    }
    
    /**
     * Gives the MIME charset name for a locale; unlisted locales fall back to ISO-8859-1.
     */
    private static String getMimeCharsetName(Locale a_locale) {
        
        if (TFLocale.isKindOf(a_locale, Locale.ENGLISH)) {
            return "ISO-8859-1";
        } else if (TFLocale.isKindOf(a_locale, Locale.KOREAN)) {
            return "EUC-KR";
        } else if (TFLocale.isKindOf(a_locale, Locale.JAPANESE)) {
            return "Shift_JIS";
        } else if (TFLocale.isKindOf(a_locale, Locale.TRADITIONAL_CHINESE)) {
            return "Big5";
        } else if (TFLocale.isKindOf(a_locale, Locale.CHINESE)) {
            return "GB2312";
        } else if (TFLocale.isKindOf(a_locale, Locale.FRENCH) || 
        		TFLocale.isKindOf(a_locale, TFLocale.PORTUGUESE) || 
        		TFLocale.isKindOf(a_locale, TFLocale.SPANISH) || 
        		TFLocale.isKindOf(a_locale, TFLocale.ICELANDIC)) {
            return "ISO-8859-1";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.POLISH)) {
            return "ISO-8859-2";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.TURKISH)) {
            return "ISO-8859-9";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.CROATIAN)) {
            return "ISO-8859-2";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.GREEK)) {
            return "ISO-8859-7";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.FINNISH)) {
            return "ISO-8859-1";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.HEBREW)) {
            return "ISO-8859-8";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.ARABIC)) {
            return "ISO-8859-6";
        } else {
            return "ISO-8859-1";
        }
    }
    
    /**
     * Caches the name on first call; later calls return it as is, so a change of application
     * locale after that has no effect.
     */
    private static String applicationJavaCharsetName;    
	public static String getApplicationJavaCharsetName() {
		String result;
		
		if (applicationJavaCharsetName != null) {
			result = applicationJavaCharsetName;
		} else {
			Locale applicationLocale = TFLocale.getApplicationLocale();
			if (TFSystemInfo.isWindows()) {
				applicationJavaCharsetName = getWindowsJavaCharsetName(applicationLocale);
			} else if (TFSystemInfo.isMac()) {
				applicationJavaCharsetName = getMacJavaCharsetName(applicationLocale);
			} else if (TFSystemInfo.isLinux()) {
				applicationJavaCharsetName = getMimeCharsetName(applicationLocale);
			} else {
				applicationJavaCharsetName = getMimeCharsetName(applicationLocale);
			}
			result = applicationJavaCharsetName;
		}
		
		return result;
	}
    
    /**
     * Gives the Windows code page name for a locale; unlisted locales get Cp1252. Both
     * getDefaultCharset and Excel encoding use this mapping.
     */
    private static String getWindowsJavaCharsetName(Locale a_locale) {
        
        if (TFLocale.isKindOf(a_locale, Locale.ENGLISH)) {
            return "Cp1252";
        } else if (TFLocale.isKindOf(a_locale, Locale.JAPANESE)) {
            return "MS932";
        } else if (TFLocale.isKindOf(a_locale, Locale.KOREAN)) {
            return "MS949";
        } else if (TFLocale.isKindOf(a_locale, Locale.TRADITIONAL_CHINESE)) {
            return "MS950";
        } else if (TFLocale.isKindOf(a_locale, Locale.CHINESE)) {
            return "MS936";
        } else if (TFLocale.isKindOf(a_locale, Locale.FRENCH)) {
            return "Cp1252";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.PORTUGUESE)) {
            return "Cp1252";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.SPANISH) || 
			    	TFLocale.isKindOf(a_locale, TFLocale.ICELANDIC)) {
            return "Cp1252";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.POLISH)) {
            return "Cp1250";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.TURKISH)) {
            return "Cp1254";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.CROATIAN)) {
            return "Cp1250";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.GREEK)) {
            return "Cp1253";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.FINNISH)) {
            return "Cp1252"; 
        } else if (TFLocale.isKindOf(a_locale, TFLocale.HEBREW)) {
            return "Cp1255";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.ARABIC))
            return "Cp1256";
        else {
            return "Cp1252";
        }
    }
    
    /**
     * Tests Simplified Chinese before Traditional Chinese, unlike the other two mappings. It uses
     * BRAZIL where they use PORTUGUESE and has no Finnish case. Any locale that matches none of
     * the tests gets MacRoman.
     */
    private static String getMacJavaCharsetName(Locale a_locale) {
        
        if (TFLocale.isKindOf(a_locale, Locale.ENGLISH)) {
            return "MacRoman";
        } else if (TFLocale.isKindOf(a_locale, Locale.JAPANESE)) {
            return "SJIS";
        } else if (TFLocale.isKindOf(a_locale, Locale.KOREAN)) {
            return "EUC_KR";
        } else if (TFLocale.isKindOf(a_locale, Locale.SIMPLIFIED_CHINESE)) {
            return "EUC_CN";
        } else if (TFLocale.isKindOf(a_locale, Locale.TRADITIONAL_CHINESE)) {
            return "Big5";
        } else if (TFLocale.isKindOf(a_locale, Locale.FRENCH) ||
        		TFLocale.isKindOf(a_locale, TFLocale.BRAZIL) ||
        		TFLocale.isKindOf(a_locale, TFLocale.SPANISH)) {
            return "MacRoman";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.ICELANDIC)) {
            return "MacIceland";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.POLISH)) {
            return "MacCentralEurope";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.TURKISH)) {
            return "MacTurkish";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.CROATIAN)) {
            return "MacCroatian";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.HEBREW)) {
            return "MacHebrew";
        } else if (TFLocale.isKindOf(a_locale, TFLocale.ARABIC)) {
            return "MacArabic";
        } else {
            return "MacRoman";
        }
    }
    
    /**
     * Filled once by getExcelCharset.
     */
    private static String excelCharset = null;
    
    /**
     * If the character is representable in Excel, it will return its Excel code.
     * Its type is unsigned integer. Therefore, you need to store it in a variable bigger than 2bytes(short/integer).
     * 
     * If don't need this value for reading Excel, please don't use this method, but use getExcelChar().
     * 
     * @return Excel code (unsigned integer, at most 2 bytes), or -1 if not representable.
     * @param aChar character to get Excel code.
     */
    public static int getExcelCode(String aChar) {
        int code;

        if (aChar == null) {
            return -1;
        }

        if (aChar.length() == 0) {
            return -1;
        }
        // Only results of one or two bytes produce a code; input whose encoding is three or more
        // bytes long, such as a multi-character string, leaves -1.
        code = -1;
        try {
            byte[] bytes = aChar.getBytes(getExcelCharset());

            if (bytes == null) {
                return -1;
            }
            if (bytes.length == 0) {
                return -1;
            } else {
                // getBytes replaces characters the charset cannot encode with '?'. A '?' byte is
                // therefore accepted only when the input itself starts with '?', so a character
                // absent from Cp1252 gives -1.
                if (aChar.charAt(0) == '?' || bytes[0] != '?') {
                    if (bytes.length == 1) {
                        // The single byte is masked to 0..255, so 'A' in Cp1252 gives 0x41 = 65.
                        code = ((int) bytes[0]) & 0xff;
                    } else if (bytes.length == 2) {
                        // Two bytes are combined high byte first: {0x82, 0xA0} gives 0x82A0 =
                        // 33440.
                        code = (((int) bytes[0]) & 0xff) << 8;
                        code |= ((int) bytes[1]) & 0xff;
                    }
                }
            }
        } catch (UnsupportedEncodingException oex) {
        }
        return code;
    }
    
    /**
     * The reverse method of getExcelCode(String).
     * @param code
     */
    public static char getExcelChar(int code) {
        // U+FFFD, the Unicode replacement character, is returned for codes outside 0..65535 or
        // codes that do not decode to exactly one char.
        final char NOT_DEFINED = (char)65533;
        char ret = NOT_DEFINED;
        if(code < 0 || code > 65535)
            return ret;
        
        byte[] bytes = null;
        
        // Codes below 0xff are decoded as one byte, and 0xff and above as two bytes (high then
        // low); so 0xff itself becomes {0x00, 0xFF}.
        if (code < 0xff) {
            //this byte[] is only for checking whether Excel can express an ascii character or not.
            //so there is no problem if we ignore a byte order-related problem here. 
            bytes = new byte[]{(byte)code};
            if(getExcelCharset().equals("JIS0208"))
                return (code < 0x80) ? (char)code : NOT_DEFINED;
        } else {
            bytes = new byte[]{(byte)(code >> 8), (byte)code};
        }
        
        try {
            String s = new String(bytes, getExcelCharset());
            // A decode yielding zero chars or several chars, such as two single-byte characters,
            // keeps NOT_DEFINED.
            if(s.length() == 1)
                ret = s.charAt(0);
        } catch (IOException ioex) {
        }
        return ret;
    }
    
    /**
     * Returns the charset for Excel file.
     * @return charset for Excel file.
     */
    private static String getExcelCharset() {
        // Computed once, from the application locale at first use.
        if (excelCharset == null) {
            excelCharset = getWindowsJavaCharsetName(TFLocale.getApplicationLocale());
            
            //check whether the charset is supported or not. If not, use default charset(Cp1252).
            try {
                "test".getBytes(excelCharset);
            } catch (UnsupportedEncodingException uex) {
                excelCharset = "Cp1252";
            }
        }
        return excelCharset;
    }
}
