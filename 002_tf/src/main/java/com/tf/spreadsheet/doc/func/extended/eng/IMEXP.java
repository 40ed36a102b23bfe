/*
 * Implements a one-argument spreadsheet function that reads its operand as text, parses it into a
 * Comp, applies exp to it and returns the Comp's text form. get sets up a string converter for the
 * calling cell, converts the operand with it, then passes the text to the static imexp, which can
 * also be called directly. get does not pass failures on: a FunctionException becomes a CVErr
 * carrying its own error type, and any other Throwable is traced to the calculation log and
 * becomes a CVErr of type VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class IMEXP extends Function {

    /**
     * One entry in each table, matching the single operand that get reads from operands[0]; the
     * getters return these shared arrays themselves.
     */
    private static final int[] paramClasses = {3};
    private static final int[] realParamClasses = {1};
    
    public IMEXP() {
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
                
                    // Only operands[0] is read, so any further entries in the array are ignored.
                    String num = sc1.getStringValue(operands[0]);
                    v1 = imexp(num);
                
        } catch (FunctionException e) {
                v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }
    
    public static final String imexp(String num) throws FunctionException {
        try {
               Comp a = Comp.parseComp(num);
               // The return value of exp is not used and the result is read back from a, so this
               // call changes a in place.
               a.exp();
               return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }
}
