package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * The layout of a table.
 */
public final class CT_TblLayoutType extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_TblLayoutType() {
    }

    /** @return 0 autofit, 1 fixed; 0 when it is missing or not known */
    public static int getType(Attributes attrs) {
        String v = attrs.getValue(W, "type");
        if (v == null) {
            return 0;
        }
        try {
            // A type that ST_TblLayoutType rejects with SAXException reads as 0, the same as a
            // missing type.
            return ST_TblLayoutType.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 0;
        }
    }
}
