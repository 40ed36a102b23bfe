package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * An on/off element: w:val on, true or 1 (or no w:val at all) is on; off, false or 0 is off.
 */
public final class CT_OnOff extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_OnOff() {
    }

    public static boolean getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        if (v == null) {
            // The element on its own, with no w:val, means on.
            return true;
        }
        // "0" must match exactly, while off and false ignore case; any other text, such as "yes",
        // counts as on.
        return !(v.equals("0") || v.equalsIgnoreCase("off") || v.equalsIgnoreCase("false"));
    }
}
