package com.tf.thinkdroid.calc.util;

import android.util.Log;

/**
 * <p>
 * <dl>
 * <dt><b>info:</b></dt>
 * <dd>
 * logging helper with a fixed tag.
 * </dd>
 * </dl>
 * </p>
 */
public final class CdLog {

    /**
     * Send a debug log message
     * @param message message to debug
     * @param tr througable with exception.
     */
    public static void d(String message, Throwable tr) {
        // All messages use the fixed tag "Calcdroid" so they can be filtered together.
        Log.d("Calcdroid", message, tr);
    }

    /**
     * Send a error log message
     * @param message message to error
     * @param tr througable with exception.
     */
    public static void e(String message, Throwable tr) {
        Log.e("Calcdroid", message, tr);
    }

}
