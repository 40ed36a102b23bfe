package com.tf.common.util.format.locale;

import java.util.ListResourceBundle;

/**
 * The base <code>DateFormatZoneData</code>, for locales without one of their own: the standard
 * pattern letters.
 */
public class DateFormatZoneData extends ListResourceBundle {

    /**
     * Gets Object objects in this resource bundle.
     * @return An array of Objects.
     */
    public Object[][] getContents() {
        // One key only: the same pattern letters, in the same order, as the standard
        // DateFormatSymbols localPatternChars.
        return new Object[][] {{"localPatternChars", "GyMdkHmsSEDFwWahKzZ"}};
    }
}
