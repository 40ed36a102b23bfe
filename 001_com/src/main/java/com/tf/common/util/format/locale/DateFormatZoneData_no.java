package com.tf.common.util.format.locale;

/**
 * 
 * <code>DateFormatZoneData</code> for no 
 */
public class DateFormatZoneData_no extends DateFormatZoneData {
    
    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public Object[][] getContents() {
        // Pattern letters for no; they match the en entry, so nothing changes.
        return new Object[][] {{"localPatternChars", "GyMdkHmsSEDFwWahKzZ"}};
    }
}
