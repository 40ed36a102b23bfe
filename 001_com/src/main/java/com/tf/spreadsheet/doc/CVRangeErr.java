/*
 * Marks a single-sheet range reference whose target is an error, giving a fixed error value, code
 * and text from the shared error tables.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.PtgManager;

public class CVRangeErr extends CVRange implements IErr {

    public CVRangeErr() {
        super();
    }

    public int compareTo(IErr obj) {
        return 0;
    }

    public byte getValue() {
        return 3;
    }

    public byte getErrorValue() {
        return ERROR_PTGS[CHAR_INDEX[3]];
    }

    public char[] getErrorChars() {
        return ErrorValues.ERROR_CHARS[CHAR_INDEX[3]];
    }

    public String getErrorString() {
        return new String(getErrorChars());
    }

    /**
     @see CVRange#initClassType(byte)
     */
    protected final void initClassType(byte refType) {
        // Keeps refType when it is already an error area or ref code; otherwise picks a fixed code
        // by whether the range is one cell, and setClassType then sets its class bits.
        if (PtgManager.isPtgAreaErr(refType) || PtgManager.isPtgRefErr(refType)) {
            this.classType = refType;
        } else {
            if (isSingleCell()) {
                this.classType = 42;
            } else {
                this.classType = 43;
            }
        }
    }
}
