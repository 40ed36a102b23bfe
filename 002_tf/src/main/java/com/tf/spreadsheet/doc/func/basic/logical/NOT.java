/*
 * Computes the logical negation of its single argument. The value is converted to a boolean,
 * inverted and boxed as a Boolean. A conversion failure returns its own error type, and any other
 * failure is logged and reported as a value error.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * 부정 함수
 * 
 */

public class NOT extends Function {
    private final static int[] paramClasses = { 1 };
    
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public NOT() {
        setparamDefIndex((byte) 16);
        setParamTypeIndex((byte) 24);
    }
    
    public int getReturnClass() {
        return 1;
    }
    
    protected final Object get(ABook abook, Object[] exp,
            int isheetIx, int posRow, int posCol,
            int relbits, int flags,
            byte ptgRefType, boolean isInArray) {

        try {
            // A null argument is taken as false without calling the converter, so NOT of a null
            // argument yields TRUE.
            boolean result = exp[0] == null
                    ? false
                    : ParamConverter.typeToBoolean(false, exp[0]);
            return new Boolean(not(result));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * A synchronized operation for getting exact <CODE>not</CODE> value.
     */
    public static final synchronized boolean not(boolean value) {
        return ( !value);
    }
}
