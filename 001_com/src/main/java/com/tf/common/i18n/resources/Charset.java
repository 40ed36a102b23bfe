package com.tf.common.i18n.resources;

import java.util.ListResourceBundle;

/**
 * Display names of the charsets the program offers, by Java charset name (the names TFCharset
 * picks for a locale on each platform, and their canonical names).
 */
public class Charset extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[][] {
            { "US-ASCII", "US (ASCII)" },
            { "UTF-8", "Unicode (UTF-8)" },
            { "UTF-16", "Unicode (UTF-16)" },
            { "UTF-16BE", "Unicode (UTF-16 Big-Endian)" },
            { "UTF-16LE", "Unicode (UTF-16 Little-Endian)" },
            { "ISO-8859-1", "Western European (ISO-8859-1)" },
            { "ISO-8859-2", "Central European (ISO-8859-2)" },
            { "ISO-8859-5", "Cyrillic (ISO-8859-5)" },
            { "ISO-8859-6", "Arabic (ISO-8859-6)" },
            { "ISO-8859-7", "Greek (ISO-8859-7)" },
            { "ISO-8859-8", "Hebrew (ISO-8859-8)" },
            { "ISO-8859-9", "Turkish (ISO-8859-9)" },
            { "ISO-8859-15", "Western European (ISO-8859-15)" },
            { "KOI8-R", "Cyrillic (KOI8-R)" },
            { "Cp1250", "Central European (Windows-1250)" },
            { "windows-1250", "Central European (Windows-1250)" },
            { "Cp1251", "Cyrillic (Windows-1251)" },
            { "windows-1251", "Cyrillic (Windows-1251)" },
            { "Cp1252", "Western European (Windows-1252)" },
            { "windows-1252", "Western European (Windows-1252)" },
            { "Cp1253", "Greek (Windows-1253)" },
            { "windows-1253", "Greek (Windows-1253)" },
            { "Cp1254", "Turkish (Windows-1254)" },
            { "windows-1254", "Turkish (Windows-1254)" },
            { "Cp1255", "Hebrew (Windows-1255)" },
            { "windows-1255", "Hebrew (Windows-1255)" },
            { "Cp1256", "Arabic (Windows-1256)" },
            { "windows-1256", "Arabic (Windows-1256)" },
            { "Cp860", "Portuguese (DOS 860)" },
            { "IBM860", "Portuguese (DOS 860)" },
            { "MS932", "Japanese (Windows-31J)" },
            { "windows-31j", "Japanese (Windows-31J)" },
            { "Shift_JIS", "Japanese (Shift_JIS)" },
            { "SJIS", "Japanese (Shift_JIS)" },
            { "EUC-JP", "Japanese (EUC-JP)" },
            { "ISO-2022-JP", "Japanese (ISO-2022-JP)" },
            { "MS949", "Korean (Windows-949)" },
            { "x-windows-949", "Korean (Windows-949)" },
            { "EUC-KR", "Korean (EUC-KR)" },
            { "EUC_KR", "Korean (EUC-KR)" },
            { "MS936", "Chinese Simplified (GBK)" },
            { "GBK", "Chinese Simplified (GBK)" },
            { "x-mswin-936", "Chinese Simplified (GBK)" },
            { "GB2312", "Chinese Simplified (GB2312)" },
            { "EUC_CN", "Chinese Simplified (GB2312)" },
            { "GB18030", "Chinese Simplified (GB18030)" },
            { "MS950", "Chinese Traditional (Windows-950)" },
            { "x-windows-950", "Chinese Traditional (Windows-950)" },
            { "Big5", "Chinese Traditional (Big5)" },
            { "x-MacRoman", "Western European (Mac)" },
            { "x-MacCentralEurope", "Central European (Mac)" },
            { "x-MacCroatian", "Croatian (Mac)" },
            { "x-MacIceland", "Icelandic (Mac)" },
            { "x-MacTurkish", "Turkish (Mac)" },
            { "x-MacHebrew", "Hebrew (Mac)" },
            { "x-MacArabic", "Arabic (Mac)" },
            { "x-MacGreek", "Greek (Mac)" },
            { "x-MacCyrillic", "Cyrillic (Mac)" },
        };
    }
}
