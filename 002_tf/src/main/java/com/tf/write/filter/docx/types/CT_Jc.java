package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A justification element.
 */
public final class CT_Jc extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_Jc() {
    }

    /**
     * @return the justification code of IJc.JC_NAME; start and end count as left and right, and a
     *         value not known as left
     */
    public static int getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if ("start".equals(v)) {
            return 0;
        }
        if ("end".equals(v)) {
            return 2;
        }
        if (v == null) {
            return 0;
        }
        try {
            return ST_Jc.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 0;
        }
    }
}
