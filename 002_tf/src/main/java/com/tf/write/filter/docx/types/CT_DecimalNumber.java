package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * An element whose w:val is a whole number.
 */
public final class CT_DecimalNumber extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_DecimalNumber() {
    }

    /** @return the w:val value; 0 when it is missing or not a number */
    public static int getVal(Attributes attrs) {
        return toInt(attrs.getValue(W, "val"), 0);
    }

    private static int toInt(String v, int defaultValue) {
        if (v == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
