/*
 * Reads and writes annotation settings in the application's default shared preferences: color and
 * stroke width for drawing and freehand, plus the text box border width, text color and fill
 * color. Each getter returns a fixed default when its key is missing, for example opaque blue
 * 0xFF0000FF for both stroke colors and a width of 3 for drawing and 2 for freehand. Setters exist
 * only for the drawing color and the two text box colors, and they write with commit, which saves
 * synchronously.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * A facade class for preference management.
 */
public final class Prefs {

	public static int getDrawingColor(final Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("tfp_drawing_color", 0xFF0000FF);
	}

	public static float getDrawingWidth(final Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getFloat("tfp_drawing_width", 3f);
	}

	public static int getFreehandColor(final Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("tfp_freehand_color", 0xFF0000FF);
	}

	public static float getFreehandWidth(final Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getFloat("tfp_freehand_width", 2f);
	}

	public static float getTextBoxBorderWidth(final Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getFloat("tfp_text_box_border_width", 5f);
	}

	public static int getTextBoxColor(final Context ctx) {
		// The same key is used by setTextBoxColor; the default is opaque red text.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("tfp_text_box_text_color", 0xFFFF0000);
	}

	public static int getTextBoxFillColor(final Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("tfp_text_box_fill_color", 0xFFFFFFFF);
	}

	public static void setDrawingColor(final Context ctx, final int color) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("tfp_drawing_color", color).commit();
	}

	public static void setTextBoxColor(final Context ctx, final int color) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("tfp_text_box_text_color", color).commit();
	}

	public static void setTextBoxFillColor(final Context ctx, final int color) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("tfp_text_box_fill_color", color).commit();
	}
}
