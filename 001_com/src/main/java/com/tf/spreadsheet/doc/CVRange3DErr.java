/*
 * Marks a 3D range reference whose target is an error: it reports a fixed error value, code and
 * text, and keeps error class codes when it is given one.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.PtgManager;

public class CVRange3DErr extends CVRange3D implements IErr {

    public CVRange3DErr() {
        super();
    }

    public CVRange3DErr(int nSheet1, boolean row1Abs, int row1, boolean col1Abs, int col1, int nSheet2,
                        boolean row2Abs, int row2, boolean col2Abs, int col2) {
        super(nSheet1, row1Abs, row1, col1Abs, col1, nSheet2, row2Abs, row2, col2Abs, col2);
    }

    public byte getValue() {
        return 3;
    }

    /**
     * The code and characters are both looked up through CHAR_INDEX[3], the same number getValue
     * returns, so all three accessors agree.
     */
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
     @see Object#clone()
     */
    public final CVRange3D clone() {
        // Being final, copying always yields a CVRange3DErr with sheets, cells, flags and XTI
        // index; classType stays 0.
        CVRange3DErr ret = new CVRange3DErr(m_nSheet1, !this.isRow1Rel(), row1, !this.isCol1Rel(), col1, this.m_nSheet2,
                                            !this.isRow2Rel(), row2, !this.isCol2Rel(), col2);
        ret.setXtiIndex(m_xtiIndex);
        return ret;
    }

    public int compareTo(IErr obj) {
        return 0;
    }

    /**
     * Keeps refType if it is an error 3D area or ref code, otherwise takes a fixed code chosen by
     * isSingleCell, which counts sheets too.
     */
    protected final void initClassType(byte refType) {
        if (PtgManager.isPtgAreaErr3d(refType) || PtgManager.isPtgRefErr3d(refType)) {
            this.classType = refType;
        } else {
            if (isSingleCell()) {
                this.classType = 60;
            } else {
                this.classType = 61;
            }
        }
    }
}
