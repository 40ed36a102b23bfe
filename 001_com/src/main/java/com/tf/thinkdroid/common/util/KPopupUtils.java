/*
 * Converts dip values to pixels using the context's display density.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;

public final class KPopupUtils {

    public static int dipToPixel(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5, so
        // 5.
        return (int) (dip * scale + 0.5);
    }

    public static float dipToPixelAccurate(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dip * scale;
    }
}
