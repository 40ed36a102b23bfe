/*
 * Evaluates LOG with one or two arguments. get converts the value and the optional base to
 * doubles, and log divides their natural logarithms. Domain problems surface as FunctionException
 * and become the matching CVErr; anything else is logged and returned as #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LOG extends Function {
    private static final int paramClasses[] = new int[] { 1, 1 };

    public LOG() {
        this.missArgPolicy = 1;
        setparamDefIndex((byte) 6);
        setParamTypeIndex((byte) 1);
    }
    
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 1;
    }
    
    protected final Object get(ABook book, Object[] arg, int nSheet, int refRow, int refCol, 
                        int flag , int nSheetIndex, byte param, boolean noErr) {
        try {            
            DoubleParamConverter cv = this.getDoubleParamConverter(book);
            cv.init(nSheet,refRow, refCol);
            double value = cv.getDoubleValue(arg[0]);
            // Any argument count other than exactly two, including the usual single argument,
            // falls back to base 10.
            double base = (arg.length == 2? cv.getDoubleValue(arg[1]) : 10);
            return new Double(log(value, base));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * A non-positive value or base gives #NUM. A base of 1 gives DIV0 because ln(1) is 0 and would
     * be the divisor. Example: log(8, 2) is ln 8 / ln 2 = 3.
     */
    private double log(double value, double base) throws FunctionException {
        if (value <= 0 || base <= 0) {
            throw new FunctionException(CVErr.NUM);
        }
        
        if(base == 1) {
            throw new FunctionException(CVErr.DIV0);
        }
        
        return Math.log(value)/Math.log(base);
    }
}
