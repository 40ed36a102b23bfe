/*
 * Reports the sign of a number for the spreadsheet SIGN function. get reads one numeric parameter
 * and returns the result of the static sign helper as a Double. Any exception is turned into a
 * CVErr instead of propagating.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Determines the sign of a number.
 */
public class SIGN extends Function{

    private static final int[] paramClasses = {1};

    /** Constructs SIGN function. */
    public SIGN(){
        super();
        this.setparamDefIndex((byte) 0);
        this.setParamTypeIndex((byte) 1);
    }

    /**
     * @return parameter classes
     */
    @Override
    public int[] getParamClasses(){
        return paramClasses;
    }

    /**
     * @return return class
     */
    @Override
    public int getReturnClass(){
        return 1;
    }

    @Override
    protected final Object get(ABook bkt, Object[] param, int rowIdx, int columnIdx, int sheetIdx,
            int sheetCnt, int publicationBookID, byte calcMode, boolean viewable) {
        Object rv;
        try {
            DoubleParamConverter main = getDoubleParamConverter(bkt);
            main.init(rowIdx, columnIdx, sheetIdx);
            // Errors from converting the parameter surface as a FunctionException and become the
            // returned CVErr.
            double num = main.getDoubleValue(param[0]);

            rv = new Double(sign(num));
        } catch (FunctionException fe) {
            rv = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    /**
     * Returns 1, 0 or -1 according to the sign of the given number
     */
    public final static double sign(double num) throws FunctionException {
        // Positive numbers give 1, zero gives 0, and everything else gives -1. NaN fails both
        // comparisons, so it also gives -1. -0.0 compares equal to 0 and gives 0.
        return num > 0 ? 1 : num == 0 ? 0 : -1;
    }
}
