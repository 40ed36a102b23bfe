/*
 * Static helper for a bookmark start tag that tells only whether its w:id attribute is present.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A bookmark start (w:bookmarkStart).
 */
public final class CT_Bookmark extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_Bookmark() {
    }

    public static boolean isIdDefined(Attributes attrs) {
        // Only presence is checked; the value is not tested to be a number.
        return attrs.getValue(W, "id") != null;
    }
}
