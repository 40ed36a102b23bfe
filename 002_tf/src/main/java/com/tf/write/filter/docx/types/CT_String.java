/*
 * Returns the w:val attribute of a string-valued element exactly as the SAX attributes hold it.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * An element whose w:val is a string.
 */
public final class CT_String extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_String() {
    }

    public static String getVal(Attributes attrs) {
        // The lookup uses the namespace URI and local name, not the prefix, and gives null when
        // w:val is absent.
        return attrs.getValue(W, "val");
    }
}
