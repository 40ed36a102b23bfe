/*
 * Implements a two-argument spreadsheet function that parses both text operands into Comp values,
 * calls sub on the first with the second and returns the first Comp's text. get reads both
 * operands through the same string converter, set up once for the calling cell, then calls the
 * static synchronized imsub, which serialises on the IMSUB class lock. A FunctionException from
 * conversion or from imsub becomes a CVErr with its error type. Any other Throwable is traced to
 * the calculation log and returned as a CVErr of type VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class IMSUB extends Function {

    /**
     * Two entries in each table, one per text operand.
     */
    private static final int[] paramClasses = {3, 3};
    private static final int[] realParamClasses = {1, 1};
    
    public IMSUB() {
        super();
        setparamDefIndex((byte) 18);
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
                
                    // The converter is reused for both operands. The first operand is read, and
                    // can fail, before the second is touched.
                    String ch1 = sc1.getStringValue(operands[0]);
                    String ch2 = sc1.getStringValue(operands[1]);
                   v1 = imsub(ch1, ch2);
        } catch (FunctionException e) {
                v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }
    
    public static final synchronized String imsub(String num1, String num2) throws FunctionException {
        try {
               Comp a = Comp.parseComp(num1);
               Comp b = Comp.parseComp(num2);
                
               // a receives the result and b is passed as the argument. Swapping num1 and num2
               // therefore changes which value is updated and returned.
               a.sub(b);
               return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }
}
