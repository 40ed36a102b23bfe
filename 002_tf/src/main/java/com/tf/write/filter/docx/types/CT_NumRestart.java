package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * When note numbering restarts.
 */
public final class CT_NumRestart extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_NumRestart() {
    }

    /** @return the restart code of INoteValue.STR_RESTART; 0 when it is missing or not known */
    public static int getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if (v == null) {
            return 0;
        }
        try {
            // A w:val that ST_RestartNumber rejects with SAXException yields 0, so unknown text
            // and a missing w:val read the same.
            return ST_RestartNumber.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 0;
        }
    }
}
