package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * Text wrapping around a VML shape (w10:wrap); its attributes have no namespace.
 */
public final class CT_Wrap extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_Wrap() {
    }

    /** @return 1 square, 2 tight, 5 through, 6 top and bottom, 0 for none or a value not known */
    public static int getType(Attributes attrs) {
        // These VML attributes are read by qualified name with no namespace.
        String v = attrs.getValue("type");
        // The literal comes first in each comparison, so a missing attribute gives 0 rather than
        // throwing; codes 3 and 4 are never returned.
        if ("square".equalsIgnoreCase(v)) {
            return 1;
        } else if ("tight".equalsIgnoreCase(v)) {
            return 2;
        } else if ("through".equalsIgnoreCase(v)) {
            return 5;
        } else if ("topAndBottom".equalsIgnoreCase(v)) {
            return 6;
        }
        return 0;
    }

    /** @return 0 both, 1 left, 2 right, 3 largest */
    public static int getSide(Attributes attrs) {
        // A missing or unknown side gives 0 (both).
        String v = attrs.getValue("side");
        if ("left".equalsIgnoreCase(v)) {
            return 1;
        } else if ("right".equalsIgnoreCase(v)) {
            return 2;
        } else if ("largest".equalsIgnoreCase(v)) {
            return 3;
        }
        return 0;
    }

    /** @return 0 margin, 1 page, 2 text, 3 character */
    public static int getAnchorx(Attributes attrs) {
        // The third anchor value differs by axis: char for x, line for y.
        return anchor(attrs.getValue("anchorx"), "char");
    }

    /** @return 0 margin, 1 page, 2 text, 3 line */
    public static int getAnchory(Attributes attrs) {
        return anchor(attrs.getValue("anchory"), "line");
    }

    private static int anchor(String v, String third) {
        if ("page".equalsIgnoreCase(v)) {
            return 1;
        } else if ("text".equalsIgnoreCase(v)) {
            return 2;
        } else if (third.equalsIgnoreCase(v)) {
            return 3;
        }
        return 0;
    }
}
