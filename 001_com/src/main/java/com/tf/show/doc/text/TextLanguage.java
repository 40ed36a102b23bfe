/*
 * Holds language and country codes for a fixed set of languages, building a Locale and a
 * hyphenated tag for each, and turns a numeric language ID into such a tag.
 */
package com.tf.show.doc.text;

import com.tf.common.i18n.LanguageCode;

import java.util.Locale;

/**
 * 언어 및 국가 값
 */
public enum TextLanguage {
	ENGLISH("en", "US"),
	KOREA("ko", "KR"),
	JAPAN("ja", "JP"),
	CHINA("zh", "CN"),
	TRADITIONAL_CHINA("zh", "TW");

	private String language;
	private String country;
	
	private Locale locale;
	private String lang;

	TextLanguage(String language, String country) {
		this.language = language;
		this.country = country;
		
		this.locale = new Locale(this.language, this.country);
		this.lang = this.language + "-" + this.country;
	}
	
	/**
	 * Returns "en-US" when LanguageCode finds no locale; otherwise Locale.toString, e.g. "ko_KR",
	 * becomes "ko-KR".
	 */
	public static String convertLanguageID(int languageID){
		String lang = "en-US";
		Locale locale = LanguageCode.getLocale(languageID);
		if(locale != null){
			lang = locale.toString();
			lang = lang.replace("_", "-");
		}
		return lang;
	}
	
}
