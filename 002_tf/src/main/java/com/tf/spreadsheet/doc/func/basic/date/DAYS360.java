/*
 * Counts days between two date serial numbers on a 360-day year of twelve 30-day months. get
 * converts the first two arguments to doubles, reads an optional third argument as a logical flag
 * and passes them with the book's 1904-date setting to days360; a FunctionException becomes its
 * error value and any other Throwable is logged and becomes a VALUE error. days360 turns both
 * serials into calendars, adjusts the day fields by one of two rules chosen by the flag, and
 * combines the year, month and day differences.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DAYS360(date1, date2, control)
 *
 */
public class DAYS360 extends FFunction {
    
    public DAYS360(){
        super.missArgPolicy = 1;
        setparamDefIndex((byte) 12);
        setParamTypeIndex((byte)8);
    }
    
    private static final int[] paramClasses = new int[] { 1,
                                                     1,
                                                     1 };

    public int[] getParamClasses() {            
        return paramClasses;
    }
        
    public Object getMissArg(int nIndex) {
        // A missing third argument reads as false, which selects the first adjustment rule; a
        // missing date reads as zero.
        return nIndex == 2 ? MISS_ARG_AS_FALSE:MISS_ARG_AS_ZERO;
    }
    
    public int getReturnClass(){
        // Export value shoud be Number type
        return 1;    
    }

    protected final Object get( ABook book, Object [] paramArray, int nRow,
                                int nCol, int sheetNum, int rowCount, int colCount, byte toType, boolean isArrayFormula ) {
        Object ret = null;
        final boolean is1904 = book.getOptions().is1904Date();
        try{
            // At First, Analyze a param
            // 1. Convert object to double value
            DoubleParamConverter cv = getDoubleParamConverter( book );
            cv.init( nRow, nCol, sheetNum );
            final double startDate = cv.getDoubleValue( paramArray[0] );
            final double endDate = cv.getDoubleValue( paramArray[1] );
            // 2. Convert object to logical value
            boolean b = false;
            // With only two arguments the flag stays false; a null third argument also counts as
            // false.
            if(paramArray.length == 3) {
                LogicalParamConverter logicalCv = getLogicalParamConverter(book);
                logicalCv.init(nRow, nCol, sheetNum);
                b = paramArray[2] == null ? false : logicalCv.getLogicalValue(paramArray[2]);
            }
            ret = new Double( days360(is1904, startDate, endDate, b) );
        }catch (FunctionException e) {
            ret = new CVErr( e.getErrorType() );
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr( CVErr.VALUE );
        }
        return ret;
    }

    /**
     * Returns yearDiff*360 + monthDiff*30 + dayDiff, which can be negative when endDate comes
     * before startDate; a serial the converter rejects gives a NUM error.
     */
    public static double days360(boolean is1904, double startDate, double endDate, boolean bControl) throws FunctionException{
        Calendar startCal = null;
        Calendar endCal = null;
        try{
            startCal = SerialNumberConverter.getCalendarFromSerialNum( is1904, startDate );
            endCal = SerialNumberConverter.getCalendarFromSerialNum( is1904, endDate );
        }catch(SerialNumberConversionException e){
            throw new FunctionException(CVErr.NUM);
        }

        int startYear = startCal.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to get 1 to 12.
        int startMonth = startCal.get(Calendar.MONTH) + 1;
        int startDay = startCal.get(Calendar.DAY_OF_MONTH);
        int endYear = endCal.get(Calendar.YEAR);
        int endMonth = endCal.get(Calendar.MONTH) + 1;
        int endDay = endCal.get(Calendar.DAY_OF_MONTH);

        GregorianCalendar cal = new GregorianCalendar();
        // Only the start year's leap status is used, to decide whether 29 or 28 is the last day of
        // February.
        boolean leapYear = cal.isLeapYear(startYear);
        // 1900/2/29 --> 1900/3/1 by Excel Serial Number Mechanism.
        if(!bControl)
        {
            // With the flag false, a start on the 31st or on the last day of February becomes the
            // 30th.
            if(startDay == 31)
                startDay = 30;
            if(startMonth == 2)
            {
                if(leapYear)
                {
                    if(startDay == 29) startDay = 30;
                }else{
                    if(startDay == 28) startDay = 30;
                }
            }
            // An end on the 31st rolls to the 1st of the next month when the adjusted start day is
            // below 30, and otherwise becomes the 30th; e.g. start 3-15, end 3-31 becomes end 4-1,
            // giving 1*30 + (1 - 15) = 16.
            if(endDay == 31)
            {
                if(startDay < 30) // 3-31 -> 4-1
                {
                    ++endMonth;
                    endDay = 1;
                    // December rolls over to January of the following year.
                    if(endMonth == 13)
                    {
                        ++endYear;
                        endMonth = 1;
                    }
                }
                else // 3-31 -> 3-30
                    endDay = 30;
            }
        }
        else
        {
            // With the flag true, only a 31st on either side becomes the 30th; February ends are
            // left as they are.
            if(startDay == 31)
                startDay = 30;
            if(endDay == 31)
                endDay = 30;
        }
        int yearDiff = endYear - startYear;
        int monthDiff = endMonth - startMonth;
        // Each side falling before March 1900 has its day lowered by one, on its own; e.g. with
        // the flag true, 1900-02-10 to 1900-03-10 gives 30 + (10 - 9) = 31.
        if(endYear == 1900 && endMonth < 3) --endDay;
        if(startYear == 1900 && startMonth < 3) --startDay;
        int dayDiff = endDay - startDay;
            return yearDiff * 360 + monthDiff * 30 + dayDiff;
    }

}
