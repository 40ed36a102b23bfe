package com.tf.common.util.format.locale;

/**
 * 
 * <code>DateFormatZoneData</code> for fi 
 */
public class DateFormatZoneData_fi extends DateFormatZoneData {
    
    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public Object[][] getContents() {
        // Pattern letters replacing the standard ones position for position in fi formats.
        return new Object[][] {{"localPatternChars", "GanjkHmsSEDFwWxhKzZ"}};
    }
}
