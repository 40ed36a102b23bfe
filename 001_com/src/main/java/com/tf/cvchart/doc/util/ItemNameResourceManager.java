/*
 * Loads a resource bundle of chart item names once and fills three string arrays from numbered
 * keys. init must run before the arrays are read. Once resource is set, later calls load nothing,
 * even for another locale.
 */
package com.tf.cvchart.doc.util;

import com.tf.base.TFLog;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

/**
 * Item name string resource has diferent string depends on resource initialization.
 */
public final class ItemNameResourceManager {
	
    public static TFResourceBundle resource;
    
    private static String[] itemNames;
    public static String[] trendLineNames;
    public static String[] commonNames;

    public static synchronized void init(Locale locale, Object owner) {
        try {
            // This null check, inside the synchronized method, makes loading happen at most once.
            if (resource == null) {
                resource =
                    TFResourceBundle.getBundle("com.tf.cvchart.doc.resources.ItemNameResource", //$NON-NLS-1$
                        locale, owner.getClass().getClassLoader());
                if (resource != null) {
                    ItemNameResourceManager.itemNames = getMessages("ITEM_NAME", 25);
                    ItemNameResourceManager.trendLineNames = getMessages("TRENDLINE_NAME", 6);
                    ItemNameResourceManager.commonNames = getMessages("ITEM_NAME_COMMON", 6);
                    
                }
            }
        } catch (Exception x) {
        	// Exceptions are only logged. If one occurs after resource is assigned, later calls
        	// skip loading because resource is no longer null.
        	TFLog.trace(TFLog.Category.CALC, x.getMessage(), x);
        }
    }
    
    private static String[] getMessages(String resourceName, int length){
    	String[] string = new String[length];
    	for (int i = 0; i < length; i++) {
            // Keys are the prefix, an underscore and the index, for example TRENDLINE_NAME_0
            // through TRENDLINE_NAME_5. Each value is cast to String.
            string[i] = (String) resource.getObject(resourceName + '_' + i);
        }
    	
    	return string;
    }
}
