/*
 * Converts between twips and pixels at the configured DPI, 1440 twips per inch; pixelToTwip rounds
 * to whole twips, so at 160 DPI, 10 px gives 90 twips.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.common.app.TFConfiguration;

public final class ShowUtils {

	/** measurement utilities **/
	private static final float TWIP_TO_PIXEL = TFConfiguration.DPI / 1440F;
	private static final float PIXEL_TO_TWIP = 1 / ShowUtils.TWIP_TO_PIXEL;
	/** mutex */
	public static Object mutex = new Object();

	public static final float twipToPixel(final float twip) {
		return ShowUtils.TWIP_TO_PIXEL * twip;
	}

	public static final float pixelToTwip(final float pixel) {
		return Math.round(ShowUtils.PIXEL_TO_TWIP * pixel);
	}
}
