/*
 * Implements a one-argument spreadsheet function that parses its text operand into a Comp, applies
 * ln to it and returns the Comp's text form. get sets up a string converter for the current sheet,
 * row and column, reads operands[0] as text and delegates to the static imln. Errors do not
 * propagate out of get: a FunctionException becomes a CVErr with that exception's error type, and
 * any other Throwable is logged under the calculation category and returned as a CVErr of type
 * VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class IMLN extends Function {

    /**
     * Single-entry tables, one per operand, handed out unchanged by getParamClasses and
     * getRealParamClasses.
     */
    private static final int[] paramClasses = {3};
    private static final int[] realParamClasses = {1};
    
    public IMLN() {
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
                
                    // The converter is configured before this read. Entries after operands[0] are
                    // never looked at.
                    String num = sc1.getStringValue(operands[0]);
                    v1 = imln(num);
                
        } catch (FunctionException e) {
                v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }
    
    public static final String imln(String num) throws FunctionException {
        try {
               Comp a = Comp.parseComp(num);
               // The result is taken from a after the call, not from a return value, so ln must
               // update a itself.
               a.ln();
               return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }
}
