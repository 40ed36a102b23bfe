/*
 * Turns the w:val and w:leader attributes of a tab stop into small integer codes. Strings are
 * matched exactly and case-sensitively, and the two getters are independent of each other.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A tab stop.
 */
public final class CT_TabStop extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_TabStop() {
    }

    /** @return the tab alignment: 0 left, 1 center, 2 right, 3 decimal, 4 bar, 5 list, 6 clear */
    public static int getVal(Attributes attrs) {
        String v = attrs.getValue(W, "val");
        // A missing w:val counts as left, and start is treated as left in the same way that end is
        // treated as right.
        if (v == null || v.equals("left") || v.equals("start")) {
            return 0;
        } else if (v.equals("center")) {
            return 1;
        } else if (v.equals("right") || v.equals("end")) {
            return 2;
        } else if (v.equals("decimal")) {
            return 3;
        } else if (v.equals("bar")) {
            return 4;
        } else if (v.equals("num")) {
            // num is the value that is reported as list (5).
            return 5;
        } else if (v.equals("clear")) {
            return 6;
        }
        // Any other string falls back to 0, the same as left, and that includes one that differs
        // only in case.
        return 0;
    }

    /** @return the leader: 0 none, 1 dot, 2 hyphen, 3 underscore, 4 middle dot, 5 heavy */
    public static int getLeader(Attributes attrs) {
        String v = attrs.getValue(W, "leader");
        // A missing w:leader means no leader.
        if (v == null || v.equals("none")) {
            return 0;
        } else if (v.equals("dot")) {
            return 1;
        } else if (v.equals("hyphen")) {
            return 2;
        } else if (v.equals("underscore")) {
            return 3;
        } else if (v.equals("middleDot")) {
            return 4;
        } else if (v.equals("heavy")) {
            return 5;
        }
        // An unknown leader string also yields 0, so it cannot be told apart from none.
        return 0;
    }
}
