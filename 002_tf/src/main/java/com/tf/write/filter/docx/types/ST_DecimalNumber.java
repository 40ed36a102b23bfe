package com.tf.write.filter.docx.types;

/**
 * A whole number in decimal.
 */
public final class ST_DecimalNumber {

    private ST_DecimalNumber() {
    }

    /**
     * @return the number; 0 when the value is missing or not a number
     */
    public static int toWriteValue(String v) {
        if (v == null) {
            return 0;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            // Decimal text rounds half up: "12.5" gives 13 and "-2.5" gives -2. Text that neither
            // parse accepts reads as 0.
            try {
                return (int) Math.round(Double.parseDouble(v.trim()));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
