package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A reference to a header or footer part.
 */
public final class CT_HdrFtrRef extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_HdrFtrRef() {
    }

    /** @return the relationship id of the part */
    public static String getId(Attributes attrs) {
        return attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    }

    /** @return the pages the part is used on: 1 odd, 2 even, 4 first; 1 when it is missing or not known */
    public static int getType(Attributes attrs) {
        String v = attrs.getValue(W, "type");
        if (v == null) {
            return 1;
        }
        try {
            return ST_HdrFtr.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 1;
        }
    }
}
