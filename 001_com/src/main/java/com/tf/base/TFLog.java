/*
 * Sends messages to the Android log at five levels, each method handing the category's tag, the
 * message and an optional throwable to the matching android.util.Log call.
 */
package com.tf.base;

import android.util.Log;

/**
 * Log of the suite, by category. Each category logs under its own tag.
 */
public final class TFLog {

	public enum Category {
		COMMON("TF.Common"),
		CALC("TF.Calc"),
		WRITE("TF.Write"),
		SHOW("TF.Show"),
		DRAWING("TF.Drawing");

		private final String tag;

		private Category(String tag) {
			this.tag = tag;
		}

		/**
		 * The same tag that every logging method of this class writes under.
		 */
		public String getTag() {
			return tag;
		}
	}

	/**
	 * Has only static methods, so no instance is made.
	 */
	private TFLog() {
	}

	/**
	 * Trace maps to the verbose level (Log.v), below debug.
	 */
	public static void trace(Category category, String message) {
		// String.valueOf turns a null message into the text "null" rather than passing null to the
		// log.
		Log.v(category.tag, String.valueOf(message));
	}

	/**
	 * The throwable's stack trace is written after the message.
	 */
	public static void trace(Category category, String message, Throwable t) {
		Log.v(category.tag, String.valueOf(message), t);
	}

	public static void debug(Category category, String message) {
		Log.d(category.tag, String.valueOf(message));
	}

	public static void debug(Category category, String message, Throwable t) {
		Log.d(category.tag, String.valueOf(message), t);
	}

	public static void info(Category category, String message) {
		Log.i(category.tag, String.valueOf(message));
	}

	public static void info(Category category, String message, Throwable t) {
		Log.i(category.tag, String.valueOf(message), t);
	}

	public static void warn(Category category, String message) {
		Log.w(category.tag, String.valueOf(message));
	}

	public static void warn(Category category, String message, Throwable t) {
		Log.w(category.tag, String.valueOf(message), t);
	}

	public static void error(Category category, String message) {
		Log.e(category.tag, String.valueOf(message));
	}

	public static void error(Category category, String message, Throwable t) {
		Log.e(category.tag, String.valueOf(message), t);
	}
}
