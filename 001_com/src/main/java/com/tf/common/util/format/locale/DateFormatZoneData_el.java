package com.tf.common.util.format.locale;

/**
 * 
 * <code>DateFormatZoneData</code> for el 
 */
public class DateFormatZoneData_el extends DateFormatZoneData {
    
    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public Object[][] getContents() {
        // Pattern letters replacing the standard ones position for position in el formats.
        return new Object[][] {{"localPatternChars", "GanjkHmsSEDFwWxhKzZ"}};
    }
}
