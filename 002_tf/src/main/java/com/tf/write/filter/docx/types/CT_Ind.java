package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A paragraph indentation.
 */
public final class CT_Ind extends ComplexType {

    /**
     * Attributes are matched by this namespace URI and local name, not by prefix.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_Ind() {
    }

    /** @return the left indent in twips; 0 when it is missing or not a number */
    public static int getLeft(Attributes attrs) {
        String v = attrs.getValue(W, "left");
        // "left" takes precedence; "start" is read only when "left" is absent.
        return toInt(v != null ? v : attrs.getValue(W, "start"), 0);
    }

    /** @return the left indent in hundredths of a character; 0 when it is missing or not a number */
    public static int getLeftChars(Attributes attrs) {
        return toInt(attrs.getValue(W, "leftChars"), 0);
    }

    /**
     * A present value that is not a number still counts as defined here, while the getters return
     * 0 for it.
     */
    public static boolean isLeftDefined(Attributes attrs) {
        return attrs.getValue(W, "left") != null || attrs.getValue(W, "start") != null;
    }

    private static int toInt(String v, int defaultValue) {
        if (v == null) {
            return defaultValue;
        }
        try {
            // Decimals, units or out-of-range numbers such as "1.5" or "720tw" fall back to the
            // default.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
