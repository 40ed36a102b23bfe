/*
 * Gives lazy static access to the dialog resource bundle for the UI locale: the bundle is loaded
 * on the first string request, and single strings are trimmed before they are returned.
 */
package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

public class DialogResourceBundle {

    private static TFResourceBundle _resourceBundle;
    
    private static boolean init() {
        return init(TFLocale.getUILocale());
    }

    /**
     * On an exception, logs it and returns false, leaving _resourceBundle unchanged.
     */
    private static boolean init(Locale locale) {
        boolean ret = true;
        try {
            _resourceBundle = TFResourceBundle.getBundle("com.tf.common.dlg.resources.DialogResource",
                    locale, DialogResourceBundle.class.getClassLoader());
        } catch (Exception e) {
        	TFLog.debug(TFLog.Category.COMMON, "", e);
        	ret = false;
        }
        
        return ret;
    }

    public static String getString(String key) {
        if (_resourceBundle == null) {
            init();
        }
        String resStr = _resourceBundle.getString(key);
        // Trimming applies only to non-null results.
        if(resStr != null) {
        	resStr = resStr.trim();
        }
        return resStr;
    }
    
    public static String[] getStringArray(String key) {
        if(_resourceBundle == null) {
        	init();
        }
        // Array results are returned as the bundle gives them, without the trimming getString
        // applies.
        return _resourceBundle.getStringElements(key);
    }
    
}
