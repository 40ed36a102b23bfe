package com.tf.common.util.format.locale;

public final class DateFormatZoneData_en extends DateFormatZoneData {

    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public final Object[][] getContents() {
        // Same nineteen letters, in the same order, as the standard pattern letter set.
        return new Object[][] {{"localPatternChars", "GyMdkHmsSEDFwWahKzZ"}};
    }
}
