package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.date.DAYS360;

import java.util.GregorianCalendar;

/**
 * General data processing utility for functions
 */
public class DateUtil {

    /**
     * Returns how many days in one year. The result depends on the given day basis.
     * @param basis the day basis. Acceptable value is 0 ~ 4 (inclusive)
     * @param serial1 serial number of one date
     * @throws FunctionException if basis is less than 0 or greater than 4, returns #NUM! code or if serial2 is not bigger than serial1, returns #NUM! code.
     */
    public static double getDaysPerYear(boolean is1904, double serial1, double serial2, int basis)
            throws FunctionException {
        double days = 0;

        try {

            if (serial2 <= serial1){
                throw new FunctionException(CVErr.NUM);
            }

            if (basis == 0 || basis == 2 || basis == 4) { // 360-day year
                days = 360;
            }
			else if (basis == 1) {  // days in a year -- actual number of days
			   // For basis 1 the year length comes from the year of serial1 only.
			   GregorianCalendar calendar = (GregorianCalendar)SerialNumberConverter.getCalendarFromSerialNum(is1904, serial1);
			   days = calendar.isLeapYear(calendar.get(GregorianCalendar.YEAR)) ? 366 : 365;
			 }  
            else if (basis == 3) { // 365-day year
                days = 365;
            }
            else {
            	throw new FunctionException(CVErr.NUM);
            }
        }
        catch (SerialNumberConversionException e) {
        }
        
        return days;
    }
    
    public static int getInterval(boolean is1904, double serial1, double serial2, int basis)
    throws FunctionException{
        
    	if((serial2-serial1) <= 0 || basis <  0 || basis > 4){        	
        	throw new FunctionException(CVErr.NUM);
        }
        else if( basis > 0 && basis <= 3){
        	// Bases 1 to 3 use the actual day count, cut to an int.
        	return (int)(serial2 - serial1);
        }
        else {
        	// Bases 0 and 4 use the 360-day count; the flag is true for basis 4 only.
        	return (int)DAYS360.days360(is1904, serial1, serial2, (basis == 4));        	
        }
    }
}
