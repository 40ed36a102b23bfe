/*
 * Converts between pixels and density-independent units by scaling with TFConfiguration.DPI
 * relative to the 160 baseline.
 */
package com.tf.thinkdroid.common.util;

import com.tf.thinkdroid.common.app.TFConfiguration;

public final class Dip {
    private Dip() {}

    public static float px2dip(final float px) {
        return TFConfiguration.DPI / 160.0F * px;
    }

    public static float dip2px(final float dip) {
        return dip / (TFConfiguration.DPI / 160.0F);
    }
}
