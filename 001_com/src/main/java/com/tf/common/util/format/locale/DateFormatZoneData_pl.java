package com.tf.common.util.format.locale;

/**
 *
 * <code>DateFormatZoneData</code> for pl
 */
public class DateFormatZoneData_pl extends DateFormatZoneData {

    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public Object[][] getContents() {
        // Pattern letters for pl; they match the en entry, so nothing changes.
        return new Object[][] {{"localPatternChars", "GyMdkHmsSEDFwWahKzZ"}};
    }
}
