/*
 * Reports whether the device configuration lists a QWERTY hardware keyboard, reading it once and
 * caching the answer in a static field.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * This class collects system utilities.
 */
public final class SystemUtil {
    
    private SystemUtil(){
        // nothing
        return;
    }

    private static Boolean HW_QUERTY_EXISTS = null;
    
    public static boolean hasHardwareQwerty(Context context) {
        // Cached on the first call; later calls ignore their context and any configuration change.
        if (HW_QUERTY_EXISTS == null) {
            Configuration config = context.getResources().getConfiguration();
            HW_QUERTY_EXISTS = Boolean.valueOf(config.keyboard == Configuration.KEYBOARD_QWERTY);
        }
        return HW_QUERTY_EXISTS.booleanValue();
    }
}
