/*
 * Evaluates STDEVA by converting all arguments into one vector of doubles and passing it to
 * STDEV.stdev. Conversion follows a converter configured for each call, and a second converter is
 * supplied for the default parameter. A FunctionException becomes a CVErr of its error type; any
 * other failure is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

public class STDEVA extends Function {
    private static final int[] paramClasses = { 6 };

    public STDEVA() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 5);
        setParamTypeIndex((byte) 1);
    }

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
     * The result of STDEV.stdev is returned as is. Every exception is turned into a CVErr rather
     * than thrown, so this method always returns a value.
     */
    protected final Object get(ABook book, Object[] actualparams, int sheetIndex, int curSheetIndex, int col0, int row0, int mode, byte dataType, boolean harg1MultiCalc) {
        Object result = null;
        try {
            DoubleArrayParamConverter pc = getDoubleArrayParamConverter(book);
            pc.init(sheetIndex, 514, 520);
            pc.setExternalStringError(true);
            pc.setUserDefinedValue(1, (byte) 0); // translate STRING to 0
            pc.setMultiSheetCalc(true);
            pc.setStringValueTo1(false);
            // init for default one param
            DoubleArrayParamConverter defpc = new DoubleArrayParamConverter(book, 572670498, 286343457);
            defpc.init(sheetIndex, 0, 0);

            IDerefVector dvInput = CVFuncUtility.getDoubleParamVector(book, sheetIndex, actualparams, pc, defpc);

            result = STDEV.stdev(dvInput);
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }
}
