/*
 * Looks up localized spreadsheet messages by key from one resource bundle, loaded for the UI
 * locale when the class is first initialized.
 */
package com.tf.spreadsheet.doc;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

public class ALocalizer {
	private static TFResourceBundle bundle;
	
	/**	Loads the resource bundle for the UI locale. */	
	static {
		ClassLoader classloader = ALocalizer.class.getClassLoader();
		
		if (null==bundle) {
			synchronized(ALocalizer.class) {
				// The bundle is located through this class's own class loader.
				bundle = TFResourceBundle.getBundle(
						"com.tf.spreadsheet.doc.resources.ACalcResource", 
						TFLocale.getUILocale(), 
						classloader);
			}
		}
	}
	
	public static String getMessage(String key){
		return bundle.getString(key);
	}
}
