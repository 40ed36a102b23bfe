package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * VARPA()함수
 */
public class VARPA extends Function {

    /** Constructor */
    public VARPA() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 5);
        setParamTypeIndex((byte) 1);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Function 상속 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    private static final int[] paramClasses = { 6 };

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    public boolean isArrayOperator() {
        return true;
    }

    public boolean isArrayOperand() {
        return false;
    }

    /**
     * @param book The Book
     * @param param The arguments
     * @param refSheetIx The index of current cell's sheet
     * @param refRowIx The row index of current cell
     * @param refColIx The column index of current cell
     * @param contextRowIx The row index of parent context
     * @param contextColIx The column index of parent context
     * @param coercedReturnClass The coerced class of this function's return value
     * @param isArrayContext The boolean idicates that whether this function call is array context
     */

    protected final Object get(ABook book,
                               Object[] param,
                               int refSheetIx,
                               int refRowIx,
                               int refColIx,
                               int contextRowIx,
                               int contextColIx,
                               byte coercedReturnClass,
                               boolean isArrayContext) {

        Object result = null;

        try {
            DoubleArrayParamConverter ac = getDoubleArrayParamConverter(book);
            // These flags differ from VARA's. Together with line 904 they decide how text and
            // logical values are counted before the population variance is taken.
            ac.init(refSheetIx, param, 0x0, 16777736);
            // Sets a user-defined conversion value of 0 for slot 1.
            ac.setUserDefinedValue(1, (byte) 0);
            // - For cross-sheet reference
            ac.setMultiSheetCalc(true);
            IDerefVector array = CVFuncUtility.getDoubleParamVector(book, refSheetIx, param, ac);
            // Shares the population-variance formula with VARP, including the empty-input error
            // code 1.
            result = new Double(VARP.varp(array));
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }

}
/* vim:set et sw=4 ts=4: */
