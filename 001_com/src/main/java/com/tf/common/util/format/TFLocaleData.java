package com.tf.common.util.format;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The convenient class which provide locale data for DateFormat symbols and data.
 */
public final class TFLocaleData {

    /**
     * This list is never read or written in this class.
     */
    private static Vector classPathSegments = new Vector();
    
    //----------------------------------------------------------------------
    // PUBLICS

    /**
     * Returns the LocaleElements resource bundle for the given locale
     * @param locale
     * @return the LocaleElements bundle
     */
    public static ResourceBundle getLocaleElements(final Locale locale) {
        
        // Locale-specific subclasses are found by the standard ResourceBundle suffix rule, e.g. a
        // bg locale loads LocaleElements_bg.
        final String baseName = "com.tf.common.util.format.locale.LocaleElements";
        return getBundle(baseName, locale);
    }

    /**
     * Returns the DateFormatZoneData resource bundle for the given locale
     * @param locale
     * @return the DateFormatZoneData bundle
     */
    public static ResourceBundle getDateFormatZoneData(final Locale locale) {
        
        // A locale such as cs resolves to DateFormatZoneData_cs, falling back to the base bundle
        // when no match exists.
        final String baseName = "com.tf.common.util.format.locale.DateFormatZoneData";
        return getBundle(baseName, locale);
    }

    /**
     * Loads the resource bundle in a privileged block.
     * @param baseName
     * @param locale
     * @return the resource bundle
     */
    private static ResourceBundle getBundle(final String baseName, final Locale locale) {
        //       RETRIEVE CORRESPONDING RESOURCE BUNDLE OBJECT && RETURNS IT
        return (ResourceBundle) AccessController.doPrivileged(new PrivilegedAction() {
            // Run with this class's own permissions, so callers with fewer rights can still load
            // the bundle.
            public final Object run() {
                // Throws MissingResourceException if neither the locale bundle nor any fallback
                // exists.
                return ResourceBundle.getBundle(baseName, locale);
            }
        });
        
    }

}
