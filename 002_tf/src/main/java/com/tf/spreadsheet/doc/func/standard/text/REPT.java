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
 * a function class implementing spec of REPT.
 */
public class REPT extends Function {
    
    //-------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------

    private static final int[] paramClasses = {1, 1};
    /**
     * The cap on characters actually built by rept, equal to the 32767 limit checked first.
     */
    private static final int MAX_LENGTH = 32767;
    
    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    /**
     * Constructor.
     *
     */
    public REPT() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 24);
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
        // The first argument defaults to an empty string and the repeat count to zero, so a
        // missing count yields an empty result.
        return (idx == 0) ? "" : MISS_ARG_AS_ZERO;
    }
    
    /**
     * Get the class of the real parameter.
     *
     * @return the class of the parameter; You must return an array of which size is equal
     * to the size returned by getParamInfo()/getRealParamCount()
     */
    public int[] getParamClasses() { return paramClasses; }

    /**
     * Get class of the return value.
     * @return the class of the return value.
     */
    public int getReturnClass() { return 1;  }
        
    /**
     * Inquire whether Procedure::get(long, long) method is implemented and the cell range address can be calculated.
     *
     * @return true, when the get (long,long) method can be calculated with the address of the cell range.
     */
    public boolean isPositionCalculatable() { return true; }

    /**
     * Calculate the function and return the result.
     *
     * @param book        a calculation place instance.
     * @param params      parameters of the function.
     * @param sheetIdx    sheet index of the cell containing the parameters.
     * @param col         column index of the cell containing the parameters.
     * @param row         row index of the cell containing the parameters.
     * @param preSIdx     -1.
     * @param preEIdx     -1.
     * @param pmType      the parameter type of the "previous array"
     * @param tfatran     true, when the function is "array editing".
     *
     * @return a Object for the result of the calculation
     */
   protected final Object get(ABook book, Object[] params, int sheetIdx, int col, int row,
           int preSIdx, int preEIdx, byte pmType, boolean tfatran) {

        try {
            StringParamConverter strConv = getStringParamConverter(book);
            strConv.init(sheetIdx, col, row);
            
            String text = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[0]));
            
            DoubleParamConverter doubleConv = getDoubleParamConverter(book);
            
            doubleConv.init(sheetIdx, col, row);
            
            // The count is truncated to an int before the range checks in rept run.
            int length = intValue(doubleConv.getDoubleValue(params[1]));
            
            return rept(text, length);
        } catch (FunctionException fe) {
            // Errors raised by the converters or by rept come back as a CVErr carrying their own
            // error type.
            return new CVErr(fe.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            // Any other failure is logged and reported as error type 2.
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Create a String that repeats the given string the given number of times.
     * 
     * @param str  the String to be copied
     * @param n    count of copy
     * @return     the repeated String
     */
    public static final synchronized String rept(String str, int n) throws FunctionException {
        
        try {
            // if number of parameter is invalid, throw exception
            if (n < 0) {
                // A negative count is an error, not an empty result.
                throw new FunctionException(CVErr.VALUE);
            }
            
            int strLen = str.length();
            
            // the full result may not exceed 32767 characters
            if (strLen * n > MAX_LENGTH) {
                // This product is int arithmetic and can overflow for a very large n, letting it
                // pass this check; the cap below still bounds the buffer.
                throw new FunctionException(CVErr.VALUE);
            }
            
            if (strLen == 0) {
                // Repeating an empty string always gives an empty string, whatever n is, once the
                // checks above pass.
                return "";
            } else {
                
                // the result is limited to MAX_LENGTH characters
                int newLen = Math.min(MAX_LENGTH / strLen, n);
                
                // Only whole copies are appended, so the result never exceeds MAX_LENGTH
                // characters.
                StringBuffer buffer = new StringBuffer(newLen * strLen);
                
                for (int i = 0; i < newLen; i++) {
                    buffer.append(str);
                }
                
                return buffer.toString();
            }
        } catch (FunctionException fe) {
            throw fe;
        }
    } // end of rept(String, int)
} // end of class
