package com.tf.common.util;

import com.tf.common.i18n.TFLocale;

import java.util.regex.Matcher;

/**
 * The TFResourceManager gives access to the common UI resources.
 */
public final class TFResourceManager {

	public TFResourceManager() {
	}

	/**
	 * get CommonUIResource.
	 */
	public static TFResourceBundle getCommonUIResource() {

		ClassLoader loader = TFResourceBundle.class.getClassLoader();
		// The loader of TFResourceBundle is used, and the locale comes from TFLocale rather than
		// the default locale.
		return TFResourceBundle.getBundle("com.tf.common.resources.CommonUIResource", TFLocale.getUILocale(), loader);
	}

	/**
	 * Returns the string for a given key including replacement of %s
	 * 
	 */
	public static String getCommonUIResourceString(final String key, final String replacement) {
		String splitterStr = getCommonUIResource().getString(key);
		if (splitterStr.indexOf("%s") >= 0) {
			// Every %s is replaced. quoteReplacement makes '$' and '\' in the replacement literal
			// instead of group references.
			splitterStr = splitterStr.replaceAll("%s", Matcher.quoteReplacement(replacement));
		}
		return splitterStr;
	}

}
