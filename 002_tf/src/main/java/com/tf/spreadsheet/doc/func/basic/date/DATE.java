package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DATE(year, month, day)
 * 
 * @see SerialNumberConverter#getSerialNumFromNumbers(boolean, int, int, int, int, int, int, int)
 */
public class DATE extends FFunction {
       
    /**
     * The serial number of 9999-12-31; any computed result above it is rejected with error code 5.
     */
    private static final double DAY_LIMIT = 2.958465857869699E06; // 9999/12/31

    public DATE(){
        // Missing arguments are handled by policy 1 of FFunction.
        super.missArgPolicy = 1;
        setparamDefIndex((byte) 10);
        setFormatIndex((byte)14);
        setParamTypeIndex((byte)1);
    }
    
    private static final int[] paramClasses = new int[] { 1,
                                                     1,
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
        final boolean is1904 = book.getOptions().is1904Date();
        try{
            DoubleParamConverter cv = getDoubleParamConverter( book );
            cv.init( nRow, nCol, sheetNum );
            // Each argument is truncated to an int by intValue before the range checks in date()
            // are applied.
            final int m1 = intValue( cv.getDoubleValue( paramArray[0] ) );
            final int m2 = intValue( cv.getDoubleValue( paramArray[1] ) );
            final int m3 = intValue( cv.getDoubleValue( paramArray[2] ) );
            
            ret = new Double( date( is1904, m1, m2, m3) );
        } catch (FunctionException e) {
            ret = new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // Any unexpected failure is logged and becomes error code 2, while a FunctionException
            // keeps its own error code.
            ret = new CVErr( CVErr.VALUE );
        }
        return ret;
    }

    /**
     * 1. The year defined by year should be between 0 and 9999 inclusive.
     * 2. The month defined by month should be the value between -32768 and 32766 inclusive.
     * 3. A day outside -32768 to 32767 inclusive is treated as 32767.
     * 4. If a year is the value from 0 to 1899 inclusive, the specified year will be added to 1900.
     * 5. A month can be 0 or negative value. If 0 is specified, that is the same as previous month.
     * If -1 is specified, that is the same as 2 month before.
     * 6. A day can be 0 or negative value. If 0 is specified, that the same as last day of previous month.
     * If -1 is specified, that is the same as 2 day before the end of previous month.
     */
    public static double date(boolean is1904, int year, int month, int day) throws FunctionException {
        // 1. check it's range
        if((year < 0 || year > 9999) || (month > 32766 || month < -32768))
        {
            // The year and month are checked before the day is clamped and before the year is
            // shifted by 1900.
            throw new FunctionException(CVErr.NUM);
        }
        if(day < -32768 || day > Short.MAX_VALUE)
        {
            // an out-of-range day is clamped rather than rejected
            day = Short.MAX_VALUE;
        }
        // 2. check if year is a abbreviation (=1900 + year).
        if (0 <= year && year < 1900) {
            // A year from 0 to 1899 is read as an offset from 1900, so 5 becomes 1905; it can
            // never pass 9999 here, but the check below still guards it.
            year += 1900;
        }
        if (year > 9999) {
            throw new FunctionException(CVErr.NUM);
        }

        int serial;
        try {
            // Split month into a year offset and a month between 1 and 12.
            int nIntYear;
            int nIntMonth;
            if (month >= 0) {
                // For example month 14 gives 1 extra year and month 2, and month 12 gives 0 extra
                // years and month 12.
                nIntYear = month / 12;
                nIntMonth = month % 12;
                if (nIntMonth == 0) {
                    nIntYear -= 1;
                    nIntMonth = 12;
                }
            } else // month < 0, then nIntMonth is the negative value of integer
            // side(between -1 to -11 inclusive)
            {
                // Java division truncates toward zero, so month -1 gives 0 and -1, which becomes
                // year offset -1 and month 11 (November of the previous year).
                nIntYear = month / 12; // real value
                nIntMonth = month % 12;
                if (nIntMonth == 0) {
                    nIntYear -= 1;
                    nIntMonth = 12;
                } else {
                    // For example month -13 gives -1 and -1, which becomes -2 and 11.
                    nIntYear -= 1;
                    nIntMonth += 12;
                }
            }

            nIntYear += year;
            // The serial is taken for day 1 of the month, so day 0 and negative days fall back
            // into earlier months through the subtraction below.
            serial = (int) SerialNumberConverter.getSerialNumFromNumbers(is1904, nIntYear, nIntMonth, 1, 0, 0, 0, 0);
            // the day offset may be negative
            serial += (day-1);
        } catch (Exception e) {
            throw new FunctionException(CVErr.NUM);
        }

        // A result below zero (before the epoch) or above DAY_LIMIT is error 5.
        if (serial < 0 || serial > DAY_LIMIT) {
            throw new FunctionException(CVErr.NUM);
        }

        return serial;
    }
}
