package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.math.BigDecimal;

/** TRUNC
 */
public class TRUNC extends Function
{
    /** parameter classes */
    private static final int[] paramClasses = {1, 1};
    
    /** Creates new TRUNC. */
    public TRUNC()
    {
        missArgPolicy = 1;
        setparamDefIndex((byte) 6);
        setParamTypeIndex((byte) 1);
    }
    /** @see com.tf.spreadsheet.doc.func.Function#getParamClasses() */
    public int[] getParamClasses()
    {
        return paramClasses;
    }

    /** @see com.tf.spreadsheet.doc.func.Function#getReturnClass() */
    public int getReturnClass() {
        return 1;
    }
    
    /**
     *The method for getting the value of this function.
     * 
     * @param args                   the argument array of the function
     * @param sheetIndx              the index of the sheet
     * @param row                    the first row of the target cell
     * @param col                    the first column of the target cell
     * @param lastRow                the last row of the target cell
     * @param lastCol                the last column of the target cell
     * @param dynCalcCtrl            the control byte for the dynamic calculation mode
     * @return                       a calculated value object
     */
	@Override
    protected final Object get(ABook book, Object[] args, int sheetIndx, int row, int col, int lastRow, int lastCol, byte dynCalcCtrl, boolean isRefFunc) {
        Object o = null;
        try {
            ABook aBook = book;
            boolean is1904 = aBook.getOptions().is1904Date();

            // get the first parameter
            double value = ParamConverter.typeToDouble(book, is1904, false, args[0]);
            // Without a second argument the digit count is 0, so 8.9 becomes 8.
            int numOfDigit = 0;
            // check if the optional parameter is given or not?
            if(args.length == 2) {
                // get number of digit vlues
                numOfDigit = intValue(Double.valueOf(ParamConverter.typeToDouble(book, is1904, false, args[1])));
            }
            
            // calculate result
            double result = TRUNC.trunc(value, numOfDigit);
            // return a result
            o = new Double(result);
        } catch (FunctionException e) {
            o = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            o = new CVErr(CVErr.VALUE);
        }
        return o;
    }

    /**
     * Cuts doubleVal after numOfDigit decimal places. A negative count cuts to the left of the
     * point, e.g. trunc(1234.5, -2) = 1200. Counts outside -20..20 are clamped.
     */
    public static synchronized double trunc(double doubleVal, int numOfDigit) throws FunctionException {
        if (numOfDigit > 20) {
            numOfDigit = 20;
        } else if (numOfDigit < -20) {
            numOfDigit = -20;
        }

        // new BigDecimal(double) holds the exact binary value, so 2.3 is 2.2999999999999998...,
        // which shifted one place would truncate to 22. Adding BigDecimal.valueOf(10, 10), which
        // is 1E-9, before cutting gives 23.0000000009..., so trunc(2.3, 1) returns 2.3.
        return new java.math.BigDecimal(doubleVal).movePointRight(numOfDigit).add(java.math.BigDecimal.valueOf(doubleVal < 0 ? -10 : 10, 10)).setScale(0, java.math.BigDecimal.ROUND_DOWN).movePointLeft(numOfDigit).doubleValue();
    }
}
