/*
 * Static helpers that read pixel size, orientation and horizontal dots per inch from a Display,
 * using the values in HardwareProfile.
 */
package com.tf.thinkdroid.common.system;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

public final class DisplayInfo {

    private DisplayInfo() {

        // PREVENT INSTANTIATION
    }

    public static int getWidthPixels(Display display) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public static int getHeightPixels(Display display) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    public static float getXdpi(Display display) {

        if (HardwareProfile.isFallback()) {
            DisplayMetrics m = new DisplayMetrics();
            display.getMetrics(m);
            // With the fallback profile, dpi comes from the logical density. For example, a
            // density of 1.5 gives 1.5 × 160 = 240.
            return m.density * 160.0F;
        }

        float dotpermm = 0.0F;
        // With the profile's width of 2556 in portrait, the divisor is 2556 / 1440 = 1.775, so 480
        // pixels across gives about 270.
        if (isPortrait(display)) {
            dotpermm = HardwareProfile.getDisplayWidth() / 1440.0F;
        }
        else {
            dotpermm = HardwareProfile.getDisplayHeight() / 1440.0F;
        }
        return getWidthPixels(display) / dotpermm;
    }

    public static boolean isPortrait(Display display) {

        // Only rotation 0 counts as portrait, so a device turned 180 degrees takes the landscape
        // branch.
        return display.getOrientation() == Surface.ROTATION_0;
    }
}
