package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CcObj;
import com.tf.spreadsheet.doc.util.CcObjMgr;

/**
 * This class relates with the table of Shared String,
 * Manages data.
 */
public class CVSharedStringTable extends CcObjMgr {

    /**
     * Determines whether the table holds no strings.
     */
    public final boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Gets the string object corresponding to the inputted index.
     * If there is no corresponding string object, returns {@code null}.
     * @param  i Index of string object.
     * @return If there exists corresponding string object, returns CVUnicodeString. otherwise returns {@code null}
     */
    public final CcObj get(final int i) {
        // -1 is the "no string" index and gives null without asking the manager.
        return i == -1 ? null : super.get(i);
    }


    /**
     * Gets the character string corresponding to the inputted string object.
     * @param  i Index of string object.
     * @return Returns the corresponding string.
     */
    public final String getText(final int i) {
        String text = null;

        // -1 gives an empty string, while an index with no stored object gives null, so callers
        // can tell the two apart.
        if (i == -1) {
            text = "";
        } else {
            CVUnicodeString s = (CVUnicodeString) get(i);
            text = s != null ? s.getText() : null;
        }
        return text;
    }
}
