package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle looked up through a given class loader. A bundle is a class extending
 * {@link ResourceBundle} (a {@link java.util.ListResourceBundle}, for example) or, unless only
 * classes are asked for, a properties file, named as {@link ResourceBundle} names them:
 * <code>base_language_COUNTRY_variant</code> down to <code>base</code>. Each level found falls
 * back on the more general levels for keys it does not hold.
 */
public abstract class TFResourceBundle extends ResourceBundle {

	/**
	 * Only bundle classes are looked for.
	 */
	public static final int TYPE_CLASS = 1;

	/**
	 * Bundle classes first, then properties files.
	 */
	private static final int TYPE_ANY = 0;

	/**
	 * Keyed by base name, type, locale and loader, compared element by element; entries are never
	 * removed.
	 */
	private static final Map<List<Object>, TFResourceBundle> cache = new HashMap<List<Object>, TFResourceBundle>();

	public static TFResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
		return getBundle(baseName, TYPE_ANY, locale, loader);
	}

	public static TFResourceBundle getBundle(String baseName, int type, Locale locale, ClassLoader loader) {
		// A null loader means the system loader, so both share one cache entry.
		if (loader == null)
			loader = ClassLoader.getSystemClassLoader();
		List<Object> key = Arrays.<Object>asList(baseName, Integer.valueOf(type), locale, loader);
		// The lock is not held while building; two threads may both build, and the later put
		// replaces the earlier.
		synchronized (cache) {
			TFResourceBundle bundle = cache.get(key);
			if (bundle != null)
				return bundle;
		}

		// from the base bundle up to the most specific one, each the parent of the next
		TFResourceBundle bundle = null;
		List<String> names = candidateNames(baseName, locale);
		// Found levels are chained and missing ones skipped: with only base and base_de, de_DE
		// gives base_de over base.
		for (int i = names.size() - 1; i >= 0; i--) {
			ResourceBundle level = loadLevel(names.get(i), type, loader);
			if (level != null) {
				LevelBundle levelBundle = new LevelBundle(level);
				if (bundle != null)
					levelBundle.setParent(bundle);
				bundle = levelBundle;
			}
		}
		// Fails only when no level at all is found.
		if (bundle == null)
			throw new MissingResourceException("Can't find bundle for base name " + baseName + ", locale "
					+ locale, baseName + "_" + locale, "");

		synchronized (cache) {
			cache.put(key, bundle);
		}
		return bundle;
	}

	/**
	 * The value of key as an array: a string array as it is, a string cut at its commas.
	 */
	public String[] getStringElements(String key) {
		Object value = getObject(key);
		if (value instanceof String[])
			return (String[]) value;
		// "a,b" gives {"a", "b"}; spaces are kept and trailing empty strings dropped. A value of
		// another type throws ClassCastException.
		return ((String) value).split(",");
	}

	/**
	 * base_language_COUNTRY_variant, base_language_COUNTRY, base_language, base; those with an empty
	 * part left out.
	 */
	private static List<String> candidateNames(String baseName, Locale locale) {
		List<String> names = new ArrayList<String>(4);
		// A null locale yields only the base name; the default locale is not consulted.
		String language = locale == null ? "" : locale.getLanguage();
		String country = locale == null ? "" : locale.getCountry();
		String variant = locale == null ? "" : locale.getVariant();
		if (variant.length() > 0)
			names.add(baseName + "_" + language + "_" + country + "_" + variant);
		if (country.length() > 0)
			names.add(baseName + "_" + language + "_" + country);
		if (language.length() > 0)
			names.add(baseName + "_" + language);
		names.add(baseName);
		return names;
	}

	private static ResourceBundle loadLevel(String bundleName, int type, ClassLoader loader) {
		try {
			Class<?> cls = loader.loadClass(bundleName);
			if (ResourceBundle.class.isAssignableFrom(cls))
				return (ResourceBundle) cls.newInstance();
		} catch (ClassNotFoundException e) {
			// not a class; maybe a properties file
		} catch (Exception e) {
			// A class that exists but cannot be made fails the lookup; properties are not tried.
			throw new MissingResourceException("Can't instantiate bundle " + bundleName + ": " + e, bundleName, "");
		}
		if (type == TYPE_CLASS)
			return null;

		InputStream in = loader.getResourceAsStream(bundleName.replace('.', '/') + ".properties");
		if (in == null)
			return null;
		try {
			return new PropertyResourceBundle(in);
		} catch (IOException e) {
			throw new MissingResourceException("Can't read bundle " + bundleName + ": " + e, bundleName, "");
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * One level of a bundle: the keys of one class or properties file, then its parent's.
	 */
	private static final class LevelBundle extends TFResourceBundle {

		private final ResourceBundle level;

		LevelBundle(ResourceBundle level) {
			this.level = level;
		}

		protected final Object handleGetObject(String key) {
			// the level was made on its own, so it answers for its own keys only
			return level.containsKey(key) ? level.getObject(key) : null;
		}

		public final Enumeration<String> getKeys() {
			return new TFResourceBundleEnumeration(level.keySet(), parent == null ? null : parent.getKeys());
		}
	}
}
