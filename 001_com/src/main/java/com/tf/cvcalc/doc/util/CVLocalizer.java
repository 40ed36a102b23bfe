/*
 * Looks up UI text by key in a resource bundle loaded once, at class initialization, for the UI
 * locale, falling back to the spreadsheet localizer when that lookup throws.
 */
package com.tf.cvcalc.doc.util;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.spreadsheet.doc.ALocalizer;

public class CVLocalizer
{
	private static TFResourceBundle bundle = null;

    static {
        ClassLoader loader = CVLocalizer.class.getClassLoader();
        if(bundle == null){
            synchronized (CVLocalizer.class) {
                bundle = TFResourceBundle.getBundle(
                        "com.tf.cvcalc.doc.resources.CVCalcResource", TFLocale.getUILocale(), loader);
            }
        }
    }

    /**
     * Returns the localized text corresponding to the key.
     */
    public static String getMessage(String key)
    {
        String message = null;
        try{
            message = bundle.getString(key);
        }catch(Exception e){
            // Any exception falls back here, including a missing key or a NullPointerException if
            // the bundle is null.
            message = ALocalizer.getMessage(key);
        }
        return message;
    }
}
