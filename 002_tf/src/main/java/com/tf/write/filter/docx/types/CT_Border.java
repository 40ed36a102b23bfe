package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;
import com.tf.write.model.struct.AutoableColor;

import org.xml.sax.Attributes;

/**
 * One side of a border.
 */
public final class CT_Border extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_Border() {
    }

    /** @return the border style code of BorderSide; 1 when it is missing or not known */
    public static int getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if (v == null) {
            return 1;
        }
        try {
            return ST_Border.constant(v).toWriteValue();
        } catch (org.xml.sax.SAXException e) {
            return 1;
        }
    }

    /** @return the width in eighths of a point; 0 when it is missing or not a number */
    public static int getSz(Attributes attrs) {
        return toInt(attrs.getValue(W, "sz"), 0);
    }

    /** @return the distance from the text in points; 0 when it is missing or not a number */
    public static int getSpace(Attributes attrs) {
        return toInt(attrs.getValue(W, "space"), 0);
    }

    public static boolean getFrame(Attributes attrs) {
        return onOff(attrs.getValue(W, "frame"));
    }

    public static boolean getShadow(Attributes attrs) {
        return onOff(attrs.getValue(W, "shadow"));
    }

    /** @return the color of w:color; AUTO when it is missing or "auto" */
    public static AutoableColor findColor(Attributes attrs) {
        return ST_HexColor.toWriteValue(attrs.getValue(W, "color"));
    }

    /**
     * Only a missing value, "0", or "off" or "false" in any case reads as false. Every other
     * value, "1" and "on" included, reads as true.
     */
    private static boolean onOff(String v) {
        return v != null && !(v.equals("0") || v.equalsIgnoreCase("off") || v.equalsIgnoreCase("false"));
    }

    /**
     * The getters return 0 or false whether an attribute is missing or set that way. These tell
     * the two apart.
     */
    public static boolean isSzDefined(Attributes attrs) {
        return attrs.getValue(W, "sz") != null;
    }

    public static boolean isSpaceDefined(Attributes attrs) {
        return attrs.getValue(W, "space") != null;
    }

    public static boolean isFrameDefined(Attributes attrs) {
        return attrs.getValue(W, "frame") != null;
    }

    public static boolean isShadowDefined(Attributes attrs) {
        return attrs.getValue(W, "shadow") != null;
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
