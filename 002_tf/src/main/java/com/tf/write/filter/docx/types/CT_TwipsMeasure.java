/*
 * Reads w:val as a length through the conversion in ST_SignedTwipsMeasure.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * An element whose w:val is a length in twips.
 */
public final class CT_TwipsMeasure extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_TwipsMeasure() {
    }

    public static int getVal(Attributes attrs) {
        // The raw string, which is null when w:val is absent, is passed along unchanged; parsing
        // and defaults are left to ST_SignedTwipsMeasure.
        return ST_SignedTwipsMeasure.toWriteValue(attrs.getValue(W, "val"));
    }
}
