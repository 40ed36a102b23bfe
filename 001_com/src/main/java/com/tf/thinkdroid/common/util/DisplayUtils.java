/*
 * Provides a null-tolerant way to get an activity's default display.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.view.Display;

/**
 * Display utility class.
 */
public final class DisplayUtils {
    private DisplayUtils() {
        /* uninstantiable */
    }

    /**
     * A null activity gives null rather than throwing.
     */
    public static Display getDisplay(final Activity activity) {
        return (activity != null) 
                ? activity.getWindowManager().getDefaultDisplay()
                        : null;
    }
}
