package com.tf.show.common;

import com.tf.base.TFLog;
import com.tf.common.util.TFResourceBundle;
import com.tf.show.util.ShowUtil;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * <code>ShowModelResourceManager</code> is a object to manage string resource.  
 */
public final class ShowModelResourceManager {
    private static TFResourceBundle bundle ;

    static {
	    // The bundle is loaded through the class loader of ShowUtil.
	    ClassLoader lc = ShowUtil.class.getClassLoader();
	    
        try {
            Locale loc = ShowUtil.getUILocale();
            
            if(loc == null) {
                TFLog.info(TFLog.Category.SHOW, "Load Resource : UI LOCALE null");
            } else {
                TFLog.info(TFLog.Category.SHOW, "Load Resource : UI LOCALE " + loc.toString());
            }

            // A null locale is logged and then passed straight to getBundle.
            bundle =  TFResourceBundle.getBundle("com.tf.show.doc.resources.ShowModelResource", loc, lc);

        } catch (MissingResourceException ex) {
            TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
        } finally {
            // fall back to the en_US bundle when the UI locale bundle could not be loaded
            try {
                // Runs even when the first load succeeded, and then does nothing. If the en_US
                // load also fails, bundle stays null and getString throws NullPointerException.
                if (bundle == null) {
                    bundle = TFResourceBundle.getBundle("com.tf.show.doc.resources.ShowModelResource", new Locale("en", "US"), lc);
                }
            } catch (Exception ex) {
                TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            }
        }
    }// end of static{}

    /**
     * Returns the resource string for the given key.
     * 
     * @param key
     *        resource key
     * @return the resource string
     */
    public static final String getString(String key) {
        // A key that is missing from the bundle results in whatever getString of the bundle does
        // for absent keys.
        return bundle.getString(key);
    }

}// end of class ShowModelResourceManager
