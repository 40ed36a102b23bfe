/*
 * Computes the fraction of a year between two date serial numbers under one of five day-count
 * bases. get converts the two dates and the optional basis through one shared
 * DoubleParamConverter, reads the workbook's 1904-date option, and passes everything to the static
 * yearfrac, which floors the dates and dispatches on basis. For bases 0, 2, 3 and 4 the sign of
 * yearfrac's result follows the argument order, so get returns its absolute value. Failures come
 * back as CVErr values rather than exceptions.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.date.DAYS360;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * <p>
 * This function calculates the size of time in a year between two dates.
 * </p>
 * <p>
 * <B>Syntax</B> YEARFRAC(date1, date2, basis) <B>Return Value</B> double (ex: 1.230)
 * </p>
 * 
 * @param <code>date1</code> serial number which represents beginning date.
 * @param <code>date2</code> serial number which represents ending date.
 * @param <code>basis</code> determines calculation method. If omitted it is 0 (US-NASD 30/360).<br>
 *   0     BASIS_US=0 (30-US-NASD)<br>
 *   1     BASIS_ACTUAL_ACTUAL=1 (Actually full)<br>
 *   2     BASIS_ACTUAL_360=2 (Actually/360)<br>
 *   3     BASIS_ACTUAL_365=3 (Actually/365)<br>
 *   4     BASIS_EUROPEAN=4 (30-EU)<br>
 * @return result value. double.
 * @see com.tf.spreadsheet.doc.func.Function
 */
public class  YEARFRAC extends FFunction{
    private static final int[] paramClasses = { 3, 3, 3 };
    private static final int[] realParamClasses = { 1, 1, 1 };
    
  public YEARFRAC() {
    setparamDefIndex((byte) 14);
    setParamTypeIndex((byte) 1);
  }

  public int[] getParamClasses() {
    return paramClasses;
  }
  
  public int[] getRealParamClasses() {
    return realParamClasses;
  }

  public int getReturnClass() {
    return 1;
  }

  protected final Object get(
                             ABook book,
                             Object[] operands,
                             int sheetIndex,
                             int row,
                             int col,
                             int operandRow,
                             int operandCol,
                             byte operandPoint,
                             boolean arrayCalc) {
    Object result;

    try {
      DoubleParamConverter dpc = getExtendedDoubleParamConverter(book);
        dpc.init(sheetIndex, row, col, 0, 0);
      double date1 = dpc.getDoubleValue(operands[0]);
      double date2 = dpc.getDoubleValue(operands[1]);

      // The converter is re-initialised with different arguments before the basis is read, so the
      // dates and the basis are converted under separate settings.
      dpc.init(sheetIndex, row, col, Integer.MIN_VALUE, 0);
    	dpc.setUserDefinedValue(8, (byte) 0);
      // An omitted basis stays 0, the 30/360 count done by DAYS360 with its flag false.
      int basis = 0;
      
      if(operands.length == 3)
        basis = intValue(new Double(dpc.getDoubleValue(operands[2])));
      
      boolean is1904 = book.getOptions().is1904Date();
      // requireInt is passed as true, so any fractional time of day in either date is dropped
      // before counting.
      result = new Double(Math.abs(yearfrac(is1904, true, date1, date2, basis)));
    } catch (FunctionException e) {
      result = new CVErr(e.getErrorType());
    } catch (Throwable secondThrowable) {
        TFLog.trace(TFLog.Category.CALC, secondThrowable.getMessage(), secondThrowable);
        
            result = new CVErr(CVErr.VALUE);
    }
    return result;
  }
  
  public static final double yearfrac(boolean date1904, boolean requireInt, double start, double end, int basis) throws FunctionException {
	  if (requireInt) {			
		  start = Math.floor(start);
		  end = Math.floor(end);

		}
	  double retValue;

  	// Bases 0 and 4 both divide a DAYS360 count by 360 and differ only in the flag passed. Bases 2
  	// and 3 divide the raw serial difference. Any other basis, negatives included, ends in #NUM!.
  	switch(basis) {
  	case 0:
  		retValue = DAYS360.days360(date1904, start, end, false) / 360D;
  		break;
  		
 	case 4:
  		retValue = DAYS360.days360(date1904, start, end, true) / 360D;
  		break;
  		
  	case 2:
  		retValue = (end - start) / 360D;
  		break;
  		
 	case 3:
  		retValue = (end - start) / 365D;
  		break;
  		
 	case 1:
 		try {
 			double total; 
 			double start1;
 			double end1; 
 			
	  		// start1 always takes the later serial and end1 the earlier, so the day count below is
	  		// never negative whatever the argument order.
	  		if(start > end) {
	  			start1 = start;
	  			end1 = end;
	  		} else {
	  			start1 = end;
	  			end1 = start;
	  		}
	  		
	  		Calendar st = SerialNumberConverter.getCalendarFromSerialNum(date1904, end1);
	  		Calendar st1 = SerialNumberConverter.getCalendarFromSerialNum(date1904, start1);
	  		
	  		int starts = st.get(Calendar.YEAR);
	  		int ends = st1.get(Calendar.YEAR);
	  		
	  		total = 0D;
	  		GregorianCalendar gregorian = new GregorianCalendar();
	  		
	  		// Sums the lengths of every calendar year from the earlier date's year to the later
	  		// date's year inclusive, so the divisor below is the average year length over that
	  		// span.
	  		for(int i = starts; i <= ends; i++) {
	  			if(gregorian.isLeapYear(i)) {
	  				total += 366D;
	  			} else {
	  				total += 365D;
	  			}
	  		}
	  		
	  		end = start1 - end1;
	  		// For example, from 1 Jan 2020 to 1 Jan 2021 the span is 366 days. The years 2020 and
	  		// 2021 total 731 days, an average of 365.5, so the result is 366 / 365.5, about
	  		// 1.0014.
	  		retValue = end / (total / (double)((ends - starts) + 1));
	  		
	  		break;
 		} catch(SerialNumberConversionException e) {
 			throw new FunctionException(CVErr.NUM);
 		}
 		
  	default :
  		throw new FunctionException(CVErr.NUM);
  	}
  	
  	return retValue;
  }
}
