/*
 * Finds the index of an external name by scanning the managed entries in order; the first exact,
 * case-sensitive match wins, and -1 means no match.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CcObjMgr;

/**
 * Extern name manager
 */
public class CVExternNameMgr extends CcObjMgr {

    public final int getExternNameIndex(String name) {
        for (int i = 0; i < getCount(); i++) {
            CVExternName externName = (CVExternName) get(i);
            if (externName.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
