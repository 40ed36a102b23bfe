package com.tf.write.filter.docx.types;

/**
 * A length in twips, which may be negative. A number with a unit (mm, cm, in, pt, pc, pi) is
 * converted to twips.
 */
public final class ST_SignedTwipsMeasure {

    private ST_SignedTwipsMeasure() {
    }

    /**
     * @return the length in twips; 0 when the value is missing or not a length
     */
    public static int toWriteValue(String v) {
        if (v == null) {
            return 0;
        }
        String s = v.trim();
        double factor = 1;
        if (s.endsWith("mm")) {
            // There are 1440 twips per inch, so 10mm gives round(566.9) = 567.
            factor = 1440 / 25.4;
        } else if (s.endsWith("cm")) {
            factor = 1440 / 2.54;
        } else if (s.endsWith("in")) {
            factor = 1440;
        } else if (s.endsWith("pt")) {
            factor = 20;
        } else if (s.endsWith("pc") || s.endsWith("pi")) {
            factor = 240;
        }
        // The last two characters are cut only when a unit matched, so "12" stays whole while
        // "12pt" becomes 12 times 20, which is 240.
        if (factor != 1) {
            s = s.substring(0, s.length() - 2).trim();
        }
        try {
            return (int) Math.round(Double.parseDouble(s) * factor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
