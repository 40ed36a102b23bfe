package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A number format element.
 */
public final class CT_NumFmt extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_NumFmt() {
    }

    /** @return the number format code; 0 when it is missing or not known */
    public static int getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if (v == null) {
            return 0;
        }
        try {
            // A w:val that ST_NumberFormat rejects with SAXException yields 0, the same as a
            // missing w:val.
            return ST_NumberFormat.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 0;
        }
    }
}
