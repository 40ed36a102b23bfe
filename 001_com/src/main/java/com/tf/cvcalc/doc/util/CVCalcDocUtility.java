package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVGroup;
import com.tf.cvcalc.doc.CVGroupArray;
import com.tf.cvcalc.doc.CVOutline;

import java.util.List;

/**
 * Small helpers of the calc document.
 */
public final class CVCalcDocUtility {

    private CVCalcDocUtility() {
    }

    /**
     * The folder part of a package path, with its trailing '/': "xl/worksheets/sheet1.xml" gives
     * "xl/worksheets/", a path without a folder gives "".
     */
    public static String getParentFromPath(String path) {
        // Backslashes count as separators too, and the result always uses '/': a\b.xml gives "a/".
        String p = path.replace('\\', '/');
        // lastIndexOf gives -1 when there is no '/', so the substring is empty.
        return p.substring(0, p.lastIndexOf('/') + 1);
    }

    /**
     * All groups of all levels of the outline, level 1 first, in one array; top is their count.
     */
    public static CVGroupArray toGroupArray(CVOutline outline) {
        CVGroupArray array = new CVGroupArray();
        if (outline == null) {
            return array;
        }
        // Levels run from 1 to maxLevel inclusive; a level with no list adds nothing.
        for (int level = 1; level <= outline.maxLevel; level++) {
            List<CVGroup> groups = outline.get(level);
            for (int i = 0; groups != null && i < groups.size(); i++) {
                // When the array is full it is doubled, keeping the top filled slots.
                if (array.top == array.data.length) {
                    CVGroup[] grown = new CVGroup[array.data.length * 2];
                    System.arraycopy(array.data, 0, grown, 0, array.top);
                    array.data = grown;
                }
                array.data[array.top++] = groups.get(i);
            }
        }
        return array;
    }

    /**
     * Whether the text holds a wildcard ('*' or '?') that is not escaped with '~'.
     */
    public static boolean hasWildCard(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '~') {
                // '~' skips the next character, so "~*" holds a literal star while "~~*" holds an
                // unescaped one.
                i++;
            } else if (ch == '*' || ch == '?') {
                return true;
            }
        }
        return false;
    }
}
