/*
 * Holds a fixed set of hardware properties, built once in a static initializer, and exposes typed
 * readers over them. Every value is stored as a string, so the readers parse text and fall back to
 * a default when a key is missing or unreadable. The profile marks itself as fallback, which
 * DisplayInfo checks before it uses the display dimensions.
 */
package com.tf.thinkdroid.common.system;

import android.os.Build;
import android.util.Log;

import java.util.Properties;

public final class HardwareProfile {

    private static final Properties PROFILE;
    private HardwareProfile() {

    }

    /*
     * @return true if the fallback profile is in use.
     */
    public static boolean isFallback() {

        Object o = null;
        Boolean def = Boolean.FALSE;
        // A missing key or a non-string value returns false.
        o = PROFILE.get("fallback");
        if (o instanceof String) {
            return Boolean.parseBoolean((String)o);
        }
        return def;
    }

    public static int getDisplayWidth() {

        return getIntValue("display.width", 0);
    }

    public static int getDisplayHeight() {

        return getIntValue("display.height", 0);
    }

    /**
     * If the key is missing, the value is not a string, or the text is not an integer, the default
     * is returned.
     */
    private static Integer getIntValue(String key, Integer def) {

        Object o = PROFILE.get(key);
        if (o instanceof String) {
            try {
                return Integer.parseInt((String)o);
            }
            catch (NumberFormatException e) {
                // Ignore. Return default.
            }
        }
        return def;
    }

    static {
        final Properties profile = new Properties();
        String id = Build.DEVICE;
        profile.put("model.name", "UNKNOWN");

        profile.put("display.width", "2556");

        profile.put("display.height", "3840");

        profile.put("trackball.exists", "true");

        profile.put("keyboard.exists", "true");

        // This is stored as the string "true" so that isFallback's instanceof String check passes
        // and it parses to true.
        profile.put("fallback", Boolean.toString(true));

        StringBuilder sb = new StringBuilder(64);
        sb.append("HARDWARE_PROFILE_ID: ").append((String) null).append(" (FALLBACK)");
        Log.i(HardwareProfile.class.getSimpleName(), sb.toString());

        // PROFILE is assigned only once the table is filled, so the final field never holds a
        // partly built profile.
        PROFILE = profile;

    }

}
