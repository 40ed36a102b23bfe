package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
* a function class implementing spec of RIGHT.
*/
public class RIGHT extends Function {
    
    //-------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------
    
    private static final int[] paramClasses = {1, 1};
    
    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    /**
     * Constructor
     */
    public RIGHT() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 21);
        setParamTypeIndex((byte) 13);
    }

    //-------------------------------------------------------------
    // Override
    //-------------------------------------------------------------
    
    /**
     * The default value acquisition of the jump part when the result is MissArg.
     *
     * @return the missing argument
     */
    public Object getMissArg(int idx) {
        // A missing text becomes an empty string and a missing count becomes zero, which gives an
        // empty result.
        return (idx == 0) ? "" : MISS_ARG_AS_ZERO;
    }
    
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
            
            String input = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[0]));
            // With only one argument, one trailing character is returned.
            int num = 1;
            
            if (params.length == 2) {
                DoubleParamConverter doubleConv = getDoubleParamConverter(book);
                
                doubleConv.init(sheetIdx, col, row);
                // The count is truncated to an int; negative values reach right and fail there.
                num = intValue(doubleConv.getDoubleValue(params[1]));
            }
            
            return right(input, num);
        } catch (FunctionException fe) {
            return new CVErr(fe.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Acquire a specified number of characters from the end of character string.
     * @param str a character string
     * @param length the number of characters
     * @return the trailing characters of the string
     */
    public static final synchronized String right(String str, int length) throws FunctionException {
        try {
            if (length > str.length()) {
                // A count longer than the text returns the whole text, so "abc" with 10 gives
                // "abc".
                return str;
            }
            
            // For "abcde" with length 2 this takes from index 3 and gives "de"; length 0 gives "".
            return str.substring(str.length() - length);
            
        } catch (Exception ex) {
            // A negative length makes substring throw, and that is reported as error type 2.
            throw new FunctionException(CVErr.VALUE);
        }
    } // end of right(String, int)
} // end of class
