package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * The text flow direction of a section or a cell.
 */
public final class CT_TextDirection extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_TextDirection() {
    }

    /** @return the text direction code; 0 when it is missing or not known */
    public static int getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if (v == null) {
            return 0;
        }
        try {
            // A value that ST_TextDirection rejects with SAXException reads as 0, the same as a
            // missing w:val.
            return ST_TextDirection.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 0;
        }
    }
}
