package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * Where endnotes go.
 */
public final class CT_EdnPos extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_EdnPos() {
    }

    /** @return the position code of INoteValue.STR_POS; 3 when it is missing or not known */
    public static int getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if (v == null) {
            return 3;
        }
        try {
            return ST_EdnPos.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 3;
        }
    }
}
