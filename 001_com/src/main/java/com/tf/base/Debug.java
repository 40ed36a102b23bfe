package com.tf.base;

import android.util.Log;

/**
 * Debug output, on only when the system property tfo.debug is "true".
 */
public final class Debug {

	private static final String TAG = "TF.Debug";

	/**
	 * Read once when the class loads, so setting the property later changes nothing. "TRUE" counts
	 * too.
	 */
	private static final boolean DEBUG = "true".equalsIgnoreCase(System.getProperty("tfo.debug", "false"));

	private Debug() {
	}

	public static boolean isDebug() {
		return DEBUG;
	}

	public static void println(String message) {
		if (DEBUG)
			Log.d(TAG, String.valueOf(message));
	}

	public static void println(String source, String message) {
		if (DEBUG)
			Log.d(TAG, source + ": " + message);
	}
}
