package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.tf.common.awt.TFToolkit;
import com.tf.thinkdroid.common.system.DisplayInfo;
import com.tf.thinkdroid.common.system.HardwareProfile;
import com.tf.thinkdroid.common.util.DisplayUtils;

import java.lang.reflect.Field;

/**
 * TF Configuration Class
 */
public final class TFConfiguration {
	/**
	 * the default horizontally resolution of LCD, get from device
	 */
	public static float XDPI = TFToolkit.getDefaultScreenResolution();

	/**
	 * the default vertically resolution of LCD, get from device
	 */
	public static float YDPI = TFToolkit.getDefaultScreenResolution();

	/**
	 * default screen resolution!
	 */
	public static float DPI = TFToolkit.getDefaultScreenResolution();

	/**
	 * true if anti alias Option
	 */
	public static boolean ANTI_ALIAS = true;

	/**
	 * true if server side conversion on
	 */
	public static boolean SERVER_SIDE_CONVERSION = false;

	/**
	 * true if the display is wide enough to skip the extract UI
	 */
	public static boolean NO_EXTRACT_UI = true;

	private TFConfiguration() {
	}

	public static void update(Activity activity) {
		{
			Display d = DisplayUtils.getDisplay(activity);
			float xdpi = d != null ? DisplayInfo.getXdpi(d) : 0;
			// Clamps to [1, 914400]; a missing display gives 0 and so ends at 1, which keeps DPI
			// from dropping to zero.
			XDPI = Math.max(1f, Math.min(xdpi, 914400f));
		}
		{
			Display d = DisplayUtils.getDisplay(activity);
			float ydpi = 0;
			if (d != null) {
				if (HardwareProfile.isFallback()) {
					DisplayMetrics m = new DisplayMetrics();
					d.getMetrics(m);
					// Fallback path: density times 160 gives the density-bucket dpi, e.g. density
					// 2.0 yields 320.
					ydpi = m.density * 160f;
				} else {
					final boolean isPortrait = DisplayInfo.isPortrait(d);
					final float appHeight = isPortrait ? HardwareProfile.getDisplayHeight() : HardwareProfile.getDisplayWidth();
					final int logicalHeight = 1440;
					// Scales the screen's pixel height onto a 1440-unit logical height; e.g.
					// appHeight 720 gives unit 0.5, so 800 pixels become ydpi 1600.
					float unit = appHeight / logicalHeight;
					ydpi = DisplayInfo.getHeightPixels(d) / unit;
				}
			}
			// Same [1, 914400] clamp as XDPI, applied to both branches and to the no-display case.
			YDPI = Math.max(1f, Math.min(ydpi, 914400f));
		}
		// DPI is the mean of the clamped axes, so it depends on both blocks having run first.
		DPI = (XDPI + YDPI) * .5f;

		// TODO -
		// could any calculation model to evaluate XDPI
		// and YDPI on Android devices?

		TFConfiguration.ANTI_ALIAS = TFPreferences.getBooleanPrefrenece(activity, "anti_alias", true).booleanValue();
		TFConfiguration.SERVER_SIDE_CONVERSION = TFPreferences.getBooleanPrefrenece(activity, "server_side_conversion", false);
		// Width in pixels times DPI over 160 must exceed 240; e.g. width 480 at DPI 160 gives 480,
		// so it is true.
		TFConfiguration.NO_EXTRACT_UI = DisplayUtils.getDisplay(activity).getWidth() * DPI / (160) > 240;

		// Logs the values only after every field has been assigned.
		list();
	}

	/**
	 * print all declared fields
	 */
	private static void list() {
		// Logs every declared field by reflection, so new static fields show up without edits
		// here.
		String tag = TFConfiguration.class.getSimpleName();
		Log.i(tag, "CONFIGURATION:");
		Field[] f = TFConfiguration.class.getDeclaredFields();
		for (int i = 0; i < f.length; i++) {
			String n = f[i].getName();
			Object v;
			try {
				v = f[i].get(null);
			} catch (Exception e) {
				// A field that cannot be read is logged with its error message instead of a value.
				v = "(?) " + e.getMessage();
			}
			Log.i(tag, n + "=" + v.toString());
		}
	}
}
