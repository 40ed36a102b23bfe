package com.tf.write.filter.docx.types;

import com.tf.write.model.struct.AutoableColor;

/**
 * A color as "auto" or six hexadecimal digits RRGGBB.
 */
public final class ST_HexColor {

    private ST_HexColor() {
    }

    /**
     * @return the color; AUTO for "auto", a missing value or one that is not a color
     */
    public static AutoableColor toWriteValue(String v) {
        if (v == null || v.equalsIgnoreCase("auto")) {
            return AutoableColor.AUTO;
        }
        try {
            // Alpha is forced opaque: "FF0000" gives 0xFFFF0000. Text above 7FFFFFFF overflows
            // parseInt and reads as AUTO.
            return new AutoableColor(0xFF000000 | Integer.parseInt(v.trim(), 16));
        } catch (NumberFormatException e) {
            return AutoableColor.AUTO;
        }
    }
}
