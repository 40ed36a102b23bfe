package com.tf.common.util.format.locale;

/**
 *
 * <code>DateFormatZoneData</code> for pt
 */
public class DateFormatZoneData_pt extends DateFormatZoneData {

    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public Object[][] getContents() {
        // Pattern letters for pt; they match the en entry, so nothing changes.
        return new Object[][] {{"localPatternChars", "GyMdkHmsSEDFwWahKzZ"}};
    }
}
