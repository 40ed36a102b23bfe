/*
 * Gives the day of the week of a date serial number as a Double, numbered by one of three schemes.
 * get reads the serial and an optional scheme argument and passes them with the book's 1904-date
 * setting to weekDay. weekDay checks both, gets a day index from SerialNumberConverter and maps it
 * through the table row chosen by the scheme. A FunctionException becomes its error value; any
 * other Throwable is logged and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * WeekDay
 * 
 */
public class WEEKDAY extends FFunction {

    public WEEKDAY(){
        super.missArgPolicy = 1;
        setparamDefIndex((byte) 6);
        setParamTypeIndex((byte)1);
    }
    
    private static final int[] paramClasses = new int[] { 1,
                                                     1 };

    public int[] getParamClasses() { 
        return paramClasses;
    }
    
    public int getReturnClass(){
        return 1; 
    }    
    
    protected final Object get( ABook book, Object [] paramArray, int nRow, 
                                int nCol, int sheetNum, int rowCount, int colCount, byte toType, boolean isArrayFormula ) {   
        Object ret = null;
        try{
            DoubleParamConverter cv = getDoubleParamConverter( book );
            cv.init( nRow, nCol, sheetNum );
            final double serialID = cv.getDoubleValue( paramArray[0] );   
            // A missing second argument leaves the scheme at 1.
            int type = 1;
            if(paramArray.length > 1)
                type = intValue( Double.valueOf( cv.getDoubleValue(paramArray[1])) );
            final boolean is1904 = book.getOptions().is1904Date();
            ret = new Double( weekDay(is1904, serialID, type) );
        }catch (FunctionException e) {
            ret = new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr( CVErr.VALUE );
        }
        return ret;
    }
    
    /**
     * Row n-1 holds scheme n and maps index i to row[i]; e.g. index 0 gives 1, 7 or 6 and index 1
     * gives 2, 1 or 0 under schemes 1, 2 and 3.
     */
    private final static int[][] nDayOfWeekVector = new int [][] { { 1, 2, 3, 4, 5, 6, 7 }, // 1
                                                    { 7, 1, 2, 3, 4, 5, 6 }, // 2
                                                    { 6, 0, 1, 2, 3, 4, 5 } }; // 3

    private static int weekDay(boolean is1904, double serialID, int nFormat) throws FunctionException{
        // An invalid serial is rejected before the scheme is checked, so it reports NUM either
        // way.
        if(!SerialNumberConverter.isValidNumber(is1904, serialID))
        {
            throw new FunctionException(CVErr.NUM);
        }
        // Only schemes 1 to 3 exist; zero, negatives and values above 3 give a NUM error.
        if (nFormat > 3 || nFormat <= 0) {
            throw new FunctionException(CVErr.NUM);
        }                
        int indexOfWeek = SerialNumberConverter.getDayOfWeeks(is1904, serialID);
        return nDayOfWeekVector[nFormat - 1][indexOfWeek];
    }

}
