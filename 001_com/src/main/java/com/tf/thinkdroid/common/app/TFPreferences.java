/*
 * Reads named boolean settings from the application's default shared preferences, giving back the
 * stored value or the caller's default when the key is absent.
 */
package com.tf.thinkdroid.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * TF Preference!
 */
public final class TFPreferences {

	protected TFPreferences() {
	}

	/**
	 * Get boolean preference by name.
	 */
	public static Boolean getBooleanPrefrenece(Context context, String name, boolean defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return Boolean.valueOf(prefs.getBoolean(name, defaultValue));
	}
}
