package com.tf.common.util.format.locale;

/**
 * 
 * <code>DateFormatZoneData</code> for da 
 */
public class DateFormatZoneData_da extends DateFormatZoneData {
    
    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public Object[][] getContents() {
        // Pattern letters replacing the standard ones position for position in da formats.
        return new Object[][] {{"localPatternChars", "GuMtkHmsSEDFwWahKzZ"}};
    }
}
