/*
 * Implements a one-argument spreadsheet function that parses its text operand into a Comp, applies
 * sqrt to it and returns the resulting text. get configures a string converter for the calling
 * cell, reads operands[0] and delegates to the static synchronized imsqrt, whose calls serialise
 * on the IMSQRT class lock. Unlike its sibling functions, imsqrt itself converts unexpected
 * exceptions into a NUM error. get turns any FunctionException into a CVErr with that exception's
 * error type.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class IMSQRT extends Function {

    /**
     * Single-entry tables, one per operand, returned directly by the two getters.
     */
    private static final int[] paramClasses = {3};
    private static final int[] realParamClasses = {1};
    
    public IMSQRT() {
        super();
        setparamDefIndex((byte) 11);
        setParamTypeIndex((byte) 1);
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getRealParamClasses()
     */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook, Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(ABook book, Object[] operands, int curSheet, int curRow,
            int curColumn, int curRefTypeFlag, int parserExFlags, byte returnTypeIndex, boolean isContext)
    {
        Object v1;
        
        try {
                StringParamConverter sc1 = getExtendedStringParamConverter(book);
                sc1.init(curSheet, curRow, curColumn, 1024, 0x00);
                sc1.setRefOnlySingle(true);
                
                    String num = sc1.getStringValue(operands[0]);
                    v1 = imsqrt(num);
                
        } catch (FunctionException e) {
                v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }
    
    public static final synchronized String imsqrt(String num) throws FunctionException {
        try {
               Comp a = Comp.parseComp(num);
               // The result is read back from a, so sqrt must act on a in place.
               a.sqrt();  
               return a.toText();
        } catch (FunctionException e) {
            throw e;
        } catch (Exception e) {
            // Any other Exception from parsing or sqrt is rethrown as FunctionException(NUM). get
            // then reports NUM for it, where the sibling functions' get would log it and report
            // VALUE.
            throw new FunctionException(CVErr.NUM);
        }
    }
}
