package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * An element whose w:val is a four byte number in hexadecimal.
 */
public final class CT_LongHexNumber extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_LongHexNumber() {
    }

    /** @return the number; 0 when it is missing or not hexadecimal */
    public static long getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if (v == null) {
            return 0;
        }
        try {
            return Long.parseLong(v.trim(), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
