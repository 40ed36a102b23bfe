package com.tf.write.filter.docx.types;

/**
 * A two byte number in hexadecimal, as a symbol character code or a table look.
 */
public final class ST_ShortHexNumber {

    private ST_ShortHexNumber() {
    }

    /**
     * @return the number; 0 when the value is missing or not hexadecimal
     */
    public static int toWriteValue(String v) {
        if (v == null) {
            return 0;
        }
        try {
            // The mask keeps the low 16 bits: "1F0A2" gives 0xF0A2, and "-1" gives 0xFFFF.
            return Integer.parseInt(v.trim(), 16) & 0xFFFF;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
