/*
 * Maps between numeric country codes and supported Locales through two parallel tables, where
 * supportCountries[i] belongs to supportLocales[i]. supportLocales is built from consecutive
 * language and country pairs in LOCALE_STRING. Both tables have 45 entries, and each lookup is a
 * linear scan that returns the first match.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;

import java.util.Locale;

public final class LocaleUtility {
    /**
     * A map of a country code table
     */
    public static final short[] supportCountries = { 86, 886, 61,
            44, 1, 33, 49, 354, 39, 81, 82, 55,
            34, 52, 90, 48, 972, 966, 30, 385, 65,
            41, 1, 32, 41, 41, 1, 7, 358, 45, 31, 32,
            46, 358, 48, 30, 47, 36, 420, 351, 389, 359,
            40, 42, 385 };

    /**
     * Entries 2k and 2k+1 form supportLocales[k], so the pairs must stay in the same order as
     * supportCountries.
     */
    private static final String[] LOCALE_STRING = { "zh", "CN", "zh", "TW",
            "en", "AU", "en", "GB", "en", "US", "fr", "FR", "de", "DE", "is",
            "IS", "it", "IT", "ja", "JP", "ko", "KR", "pt", "BR", "es", "ES",
            "es", "MX", "tr", "TR", "pl", "PL", "iw", "IL", "ar", "SA", "el",
            "GR", "hr", "HR", "en", "SG", "de", "CH", "fr", "CA", "fr", "BE",
            "fr", "CH", "it", "CH", "es", "US", "ru", "RU", "fi", "FI", "da",
            "DK", "nl", "NL", "nl", "BE", "sv", "SE", "sv", "FI", "pl", "PL",
            "el", "GR", "no", "NO", "hu", "HU", "cs", "CZ", "pt", "PT", "mk",
            "MK", "bg", "BG", "ro", "RO", "sk", "SK", "hr", "HR" };

    public static final Locale[] supportLocales = new Locale[LOCALE_STRING.length / 2];
    static {
        for( int i = 0, ri = 0; i < supportLocales.length; ++i, ri += 2 ) {
            supportLocales[i] = new Locale( LOCALE_STRING[ri], LOCALE_STRING[ri + 1] );
        }
    }

    /**
     * Returns the supported locale of a country code, or the application locale if the code isn't supported.
     */
    public static Locale getLocale( int countryCode ) {
        for( int i = 0; i < supportCountries.length; ++i ) {
            // Codes repeat, so the first hit wins: getLocale(1) returns en_US from index 4, never
            // fr_CA or es_US.
            if( supportCountries[i] == countryCode ) return supportLocales[i];
        }

        return TFLocale.getApplicationLocale();
    }

    public static boolean isSupportLocale( Locale locale ) {
        for( int i = 0; i < supportLocales.length; ++i ) {
            if( locale.equals( supportLocales[i] ) ) return true;
        }
        return false;
    }

    public static short getCountryCode( Locale locale ) {
        for( int i = 0; i < supportLocales.length; ++i ) {
            // Repeated locales also return their first code, so pl_PL gives 48 from index 15;
            // unsupported locales give 1.
            if( locale.equals( supportLocales[i] ) ) return supportCountries[i];
        }
        return (short) 0x1;
    }

}
