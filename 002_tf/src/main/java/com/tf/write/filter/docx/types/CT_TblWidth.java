package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A table, cell or margin width: w:w in the unit named by w:type.
 */
public final class CT_TblWidth extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_TblWidth() {
    }

    /** @return the width; 0 when it is missing or not a number */
    public static int getW(Attributes attrs) {
        // getW gives 0 for an absent, unparsable or real zero width; use isWDefined to tell them
        // apart.
        return toInt(attrs.getValue(W, "w"), 0);
    }

    /** @return the unit, coded as ITableValue.W_TYPE_NAME; 2 when it is missing or not known */
    public static int getType(Attributes attrs) {
        String v = attrs.getValue(W, "type");
        if (v == null) {
            // A missing type and an unknown type both give 2.
            return 2;
        }
        try {
            return ST_TblWidth.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 2;
        }
    }

    /**
     * True even when w:w holds text that getW cannot parse.
     */
    public static boolean isWDefined(Attributes attrs) {
        return attrs.getValue(W, "w") != null;
    }

    private static int toInt(String v, int defaultValue) {
        if (v == null) {
            return defaultValue;
        }
        try {
            // A fraction such as "50.5" fails to parse and gives 0.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
