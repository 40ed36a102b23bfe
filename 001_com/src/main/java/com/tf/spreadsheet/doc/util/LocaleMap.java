package com.tf.spreadsheet.doc.util;

import java.util.Locale;

/**
 * This is the object which gives the mapping between a given Java Locale and a locale string
 */
public final class LocaleMap {
	/**
	 * This determines a fixed locale string for a given Java Locale 
	 * @param locale the locale to map
	 * @return the locale string, "EN" if the locale has no mapping
	 */
	public static String getLocaleString(Locale locale){
		// This is the fallback for any locale not matched below.
		String loc = "EN";
		
        // Branches are tested in order and the first match wins. Tests on language alone catch
        // every country of that language.
        if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
            loc = "ko";
        } else if (locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                && locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            loc = "zh_CN";
        } else if (locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage())
                && locale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
            loc = "zh_TW";
        } else if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            loc = "ja";
        } else if (locale.getLanguage().equals("pt") 
                && locale.getCountry().equals("BR")) {
            loc = "pt_BR";
        } else if (locale.getLanguage().equals(Locale.ITALY.getLanguage())) {
            loc = "it";
        } else if (locale.getLanguage().equals("tr")) {
            loc = "tr";
        } else if (locale.getLanguage().equals("en") 
                && locale.getCountry().equals("GB")) {
            // British and Australian English get their own codes; other English locales fall
            // through to "EN".
            loc = "uk";
        } else if (locale.getLanguage().equals("en") 
                && locale.getCountry().equals("AU")) {
            loc = "au";
        } else if (locale.getLanguage().equals("pl")) {
            loc = "pl";
        } else if (locale.getLanguage().equals("is")) {
            loc = "is";
        } else if (locale.getLanguage().equals("es")) {
            // Every "es" locale matches here, so the es_MX branch below is never reached.
            loc = "es";
        } else if (locale.getLanguage().equals("es") 
                && locale.getCountry().equals("MX")) {
            loc = "es_MX";
        } else if (locale.getLanguage().equals("fr")) {
            loc = "fr";
        } else if (locale.getLanguage().equals("iw") 
                && locale.getCountry().equals("IL")) {
            // Hebrew and Arabic match only with these countries; other countries fall back to
            // "EN".
            loc = "iw_IL";
        } else if (locale.getLanguage().equals("ar") 
                && locale.getCountry().equals("SA")) {
            loc = "ar_SA";
        } else if (locale.getLanguage().equals("de")) {
            loc = "de";
        }
        
        return loc;
	}
}
