package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * The start or end of a marked range, such as a bookmark or a comment.
 */
public final class CT_MarkupRange extends ComplexType {

    /**
     * Attributes are looked up by this namespace URI, so a w:id in any other namespace, or with
     * none, counts as missing.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_MarkupRange() {
    }

    /** @return the id of the range; -1 when it is missing or not a number */
    public static int getId(Attributes attrs) {
        return toInt(attrs.getValue(W, "id"), -1);
    }

    public static boolean isIdDefined(Attributes attrs) {
        // getId gives -1 both when w:id is absent and when it does not parse; this tells the two
        // cases apart.
        return attrs.getValue(W, "id") != null;
    }

    private static int toInt(String v, int defaultValue) {
        if (v == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed, so " 7 " reads as 7.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
