package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A footnote or endnote.
 */
public final class CT_FtnEdn extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_FtnEdn() {
    }

    /** @return the id of the note; -1 when it is missing or not a number */
    public static int getId(Attributes attrs) {
        return toInt(attrs.getValue(W, "id"), -1);
    }

    /** @return the kind of note, coded as INoteValue.STR_TYPE; 0 when it is missing or not known */
    public static int getType(Attributes attrs) {
        String v = attrs.getValue(W, "type");
        if (v == null) {
            return 0;
        }
        try {
            return ST_FtnEdn.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 0;
        }
    }

    /**
     * getType returns 0 both when type is absent and when it maps to 0. This tells the cases
     * apart.
     */
    public static boolean isTypeDefined(Attributes attrs) {
        return attrs.getValue(W, "type") != null;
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
