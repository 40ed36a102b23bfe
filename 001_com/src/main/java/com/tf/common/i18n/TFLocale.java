package com.tf.common.i18n;

import java.util.Locale;

/**
 * Locales of the suite and the tests on them. On Android the system, application and UI locale
 * are all the default locale of the device.
 */
public final class TFLocale {

	public static final Locale ENGLISH = Locale.ENGLISH;
	public static final Locale KOREAN = Locale.KOREAN;
	public static final Locale ARABIC = new Locale("ar");
	public static final Locale SAUDI_ARABIA = new Locale("ar", "SA");
	public static final Locale CROATIAN = new Locale("hr");
	public static final Locale DANISH = new Locale("da");
	public static final Locale DUTCH = new Locale("nl");
	public static final Locale FINNISH = new Locale("fi");
	public static final Locale GREEK = new Locale("el");
	public static final Locale HEBREW = new Locale("he");
	public static final Locale ICELANDIC = new Locale("is");
	public static final Locale ICELAND = new Locale("is", "IS");
	public static final Locale NORWEGIAN = new Locale("no");
	public static final Locale POLISH = new Locale("pl");
	public static final Locale PORTUGUESE = new Locale("pt");
	public static final Locale PORTUGAL = new Locale("pt", "PT");
	public static final Locale BRAZIL = new Locale("pt", "BR");
	public static final Locale SPANISH = new Locale("es");
	public static final Locale SPAIN = new Locale("es", "ES");
	public static final Locale SWEDISH = new Locale("sv");
	public static final Locale TURKISH = new Locale("tr");

	/** Languages written in a complex (right-to-left or shaped) script. */
	private static final String[] COMPLEX_SCRIPT_LANGUAGES = {
		new Locale("ar").getLanguage(), new Locale("he").getLanguage(), new Locale("fa").getLanguage(),
		new Locale("ur").getLanguage(), new Locale("yi").getLanguage(), new Locale("th").getLanguage(),
		new Locale("hi").getLanguage()
	};

	private TFLocale() {
	}

	public static Locale getSystemLocale() {
		return Locale.getDefault();
	}

	public static Locale getApplicationLocale() {
		return Locale.getDefault();
	}

	public static Locale getUILocale() {
		return Locale.getDefault();
	}

	/**
	 * Whether <code>locale</code> is of the kind <code>kind</code>: the same language, and the same
	 * country too where <code>kind</code> names one.
	 */
	public static boolean isKindOf(Locale locale, Locale kind) {
		if (locale == null || kind == null)
			return false;
		if (!locale.getLanguage().equals(kind.getLanguage()))
			return false;
		return kind.getCountry().length() == 0 || kind.getCountry().equals(locale.getCountry());
	}

	public static boolean isCJK() {
		return isCJK(getSystemLocale());
	}

	public static boolean isCJK(Locale locale) {
		return isKindOf(locale, Locale.CHINESE) || isKindOf(locale, Locale.JAPANESE)
				|| isKindOf(locale, Locale.KOREAN);
	}

	public static boolean isComplexScript(Locale locale) {
		if (locale == null)
			return false;
		String language = locale.getLanguage();
		for (String complex : COMPLEX_SCRIPT_LANGUAGES) {
			if (complex.equals(language))
				return true;
		}
		return false;
	}

	/** Parses "language", "language_COUNTRY" or "language_COUNTRY_variant". */
	public static Locale toLocale(String name) {
		String[] parts = name.split("_", 3);
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0], parts[1], parts[2]);
	}
}
