/*
 * Implements a one-argument spreadsheet function that parses its text operand into a Comp and
 * returns that Comp's real part as a number, unlike its sibling functions, which return text. get
 * configures a string converter for the calling cell, reads operands[0] and calls the static
 * imreal. A FunctionException becomes a CVErr with its own error type. Any other Throwable is
 * traced to the calculation log and reported as a CVErr of type VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class IMREAL extends Function {

    /**
     * A single entry in each table, for the one operand read at operands[0].
     */
    private static final int[] paramClasses = {3};
    private static final int[] realParamClasses = {1};
    
    public IMREAL() {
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
                // imreal returns a primitive double, which is boxed here so that get can return it
                // as an Object alongside CVErr results.
                v1 = new Double(imreal(num));
                
        } catch (FunctionException e) {
                v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }
    public static final double imreal(String num) throws FunctionException {
        try {
               // Parse errors surface as FunctionException before getReal is reached.
               Comp a = Comp.parseComp(num);
               
               // Only the real part is returned; any imaginary part parsed from num is discarded.
               return a.getReal();
        } catch (FunctionException e) {
              throw e;    
             }
           }
}
