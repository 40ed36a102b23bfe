package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
* a function class implementing spec of UPPER.
*/
public class UPPER extends Function {
    
    //-------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------
    
    private static final int[] paramClasses = {1};

    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    /**
     * Constructor
     */
    public UPPER() {
        // This function has one argument and sets no missing-argument policy.
        setparamDefIndex((byte) 11);
        setParamTypeIndex((byte) 12);
    }

    //-------------------------------------------------------------
    // Override
    //-------------------------------------------------------------
    
    /**
     * Get the class of the real parameter.
     * 
     * @return the class of the parameter; You must return an array of which size is equal
     *    to the size returned by getParamInfo()/getRealParamCount()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * Get class of the return value.
     * @return the class of the return value.
     */
    public int getReturnClass() { return 1; }

    /**
     * Inquire whether Procedure::get(long, long) method is implemented and the cell range address can be calculated.
     * @return true, when the get (long,long) method can be calculated with the address of the cell range.
     */
    public boolean isPositionCalculatable() { return true; }

    /**
     * Calculate the function and return the result.
     * 
     * @param params Parameters of the function.
     * @param sheetIdx sheet index of the cell containing the parameters.
     * @param col column index of the cell containing the parameters.
     * @param row Row index of the cell containing the parameters.
     * @param book a calculation place instance.
     * @param preSIdx -1.
     * @param preEIdx -1.
     * @param pmType The parameter type of the "previous array"
     * @param tfatran, when the function is "array editing".
     * 
     * @return the result of the calculation
     */
    protected final Object get(ABook book, Object[] params, int sheetIdx, int col, int row,
                               int preSIdx, int preEIdx, byte pmType, boolean tfatran) {
        try {
            StringParamConverter strConv = getStringParamConverter(book);
            
            strConv.init(sheetIdx, col, row);
            
            String text = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[0]));
            
            return upper(text);
        } catch (FunctionException fe) {
            return new CVErr(fe.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * a function that converts the argument value into upper case
     * @param str character string
     * @return character string converted into upper case
     */
    public static final synchronized String upper(String str) {
        // The conversion uses the default locale of the JVM, so results for some letters can
        // differ between locales.
        return str.toUpperCase();
    } // end of upper(String)
} // end of class
