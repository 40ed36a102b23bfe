/*
 * Supplies the text of the boolean constants. English FALSE/TRUE is the default. For a UI locale
 * whose language is not en, ko, ja or zh, a localized pair is loaded once at class load.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.Locale;

public class LogicalValues {
    
    public static final String[] DEFAULT_LOGICAL_VALUES = {"FALSE", "TRUE"};
    
    
    /**
     * This may be the same array object as DEFAULT_LOGICAL_VALUES, so changing one of its entries
     * also changes the defaults.
     */
    public static String[] LOGICAL_VALUES;
    
    static {        
        Locale currentLocale = 
        	com.tf.common.i18n.TFLocale.getUILocale();
        if (!"en".equals(currentLocale.getLanguage()) && !"ko".equals(currentLocale.getLanguage())
                 && !"ja".equals(currentLocale.getLanguage()) && !"zh".equals(currentLocale.getLanguage())) {
            try {                    
                java.util.ResourceBundle currentLocaleResource =
                    com.tf.common.util.TFResourceBundle.getBundle(
                            "com.tf.spreadsheet.doc.format.locale.LocaleElements",
                            com.tf.common.util.TFResourceBundle.TYPE_CLASS, currentLocale, 
                            com.tf.spreadsheet.doc.format.DateTimeParser.class.getClassLoader());
                // Only the first two entries of the bundle's LogicalValues array are copied, at
                // index 0 for false and 1 for true.
                String[] localeLogicalValues = currentLocaleResource.getStringArray("LogicalValues");
                LOGICAL_VALUES = new String[2];
                LOGICAL_VALUES[0] = localeLogicalValues[0];
                LOGICAL_VALUES[1] = localeLogicalValues[1];
            } catch (Exception e) {
                // Any failure, such as a missing bundle or an array shorter than two, falls back
                // to the defaults.
                LOGICAL_VALUES = DEFAULT_LOGICAL_VALUES;
            }
        } else {
            LOGICAL_VALUES = DEFAULT_LOGICAL_VALUES;
        }
    };
    
    /**
     * Index 1 holds the true text and index 0 the false text, in both arrays.
     */
    public static final synchronized String getTrue() { return LOGICAL_VALUES[1];  };
    public static final synchronized String getFalse() { return LOGICAL_VALUES[0]; };
    
    public static final synchronized String getDefaultTrue() { return DEFAULT_LOGICAL_VALUES[1];  };
    public static final synchronized String getDefaultFalse() { return DEFAULT_LOGICAL_VALUES[0]; };

    public static final String getLogicalValue(boolean logicalValue) {
        return logicalValue ? getTrue() : getFalse();
    }
    
    public static final String getLogicalValue(Boolean logicalValue) {
        // A null argument throws NullPointerException when it is unboxed.
        return logicalValue ? LogicalValues.getTrue() : LogicalValues.getFalse();
    }
    
}
