package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A footnote or endnote reference.
 */
public final class CT_FtnEdnRef extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_FtnEdnRef() {
    }

    /** @return the id of the note; -1 when it is missing or not a number */
    public static int getId(Attributes attrs) {
        return toInt(attrs.getValue(W, "id"), -1);
    }

    private static int toInt(String v, int defaultValue) {
        if (v == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
