/*
 * Implements a one-argument spreadsheet function that turns its operand into text, parses it as a
 * Comp, applies log10 to it and returns the resulting text. get builds and configures a string
 * converter for the calling cell, extracts the first operand and hands it to the static imlog10.
 * get itself produces no exception for the caller: a FunctionException is turned into a CVErr with
 * its error type, and every other Throwable is traced to the calculation log and mapped to a CVErr
 * of type VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class IMLOG10 extends Function {

    /**
     * Each table has a single entry because get reads exactly one operand.
     */
    private static final int[] paramClasses = {3};
    private static final int[] realParamClasses = {1};
    
    public IMLOG10() {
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
                
                    // Only the first operand is converted. An error raised during conversion
                    // reaches the catch blocks below just as one from imlog10 does.
                    String num = sc1.getStringValue(operands[0]);
                    v1 = imlog10(num);
                
        } catch (FunctionException e) {
                v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }
    
    public static final String imlog10(String num) throws FunctionException {
        try {
               Comp a = Comp.parseComp(num);
               // log10 is called for its effect on a; the text returned comes from a afterwards.
               a.log10();
               return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }
}
