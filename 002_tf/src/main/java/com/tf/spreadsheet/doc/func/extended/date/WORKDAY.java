package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.QSORT;

/**
 * <p>
 * This function return a day when calculate the total working days of start date plus input days.
 * </p>
 * <p>
 * <B>Syntax</B> WORKDAY(start_date, days, holidays) <B>Return Value</B> Date value
 * </p>
 * 
 * @param <code>start_date</code> serial number of start date.
 * @param <code>days</code> number of working days.
 * @param <code>holidays</code> an array of holidays.
 * @return serial number of calculated date.
 * @see com.tf.spreadsheet.doc.func.Function
 */
public class  WORKDAY extends FFunction{
    /**
     * The third parameter is taken as an array so a range or array of holidays can be passed; the
     * first two are read as single values.
     */
    private static final int[] paramClasses = { 3, 3, 3 };
    private static final int[] realParamClasses = { 1, 1, 3 };
    
  public WORKDAY() {
    setparamDefIndex((byte) 13);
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
      dpc.init(sheetIndex, row, col);
      // A blank or non-numeric start date is turned into a number by the converter, or it throws a
      // FunctionException that becomes an error value.
      double start_date = dpc.getDoubleValue(operands[0]);
      // Days are cut to a whole number before any stepping, so a fractional count never moves the
      // date part way.
      long days = longValue(dpc.getDoubleValue(operands[1]));
      double[] holidays = null;
      
      // Holidays are optional; with two operands the array stays null and no holiday pass runs.
      if(operands.length == 3) {
        DoubleArrayParamConverter daconv = getExtendedDoubleArrayParamConverter(book);
        daconv.init(sheetIndex, operands[2]);
        holidays = daconv.getDoubleValues();
      }
      
      boolean is1904 = book.getOptions().is1904Date();
      result = new Double(workday(is1904, start_date, days, holidays));
    } catch (FunctionException e) {
      result = new CVErr(e.getErrorType());
    } catch (Throwable secondThrowable) {
        TFLog.trace(TFLog.Category.CALC, secondThrowable.getMessage(), secondThrowable);
        
            result = new CVErr(CVErr.VALUE);
    }
    return result;
  }
  
  public final static double workday(boolean date1904, double start_date,long days, double[] holidays) throws FunctionException{
      // Both the start and the unadjusted end must be valid serial numbers for the book's date
      // system; otherwise the error code 5 is returned.
      if(!SerialNumberConverter.isValidNumber(date1904, start_date) 
          || !SerialNumberConverter.isValidNumber(date1904, start_date + days)) {
            throw new FunctionException(CVErr.NUM);
      }
      
      double retValue;
      // Zero days takes the backward branch, where it only snaps a weekend start to the prior
      // Friday.
      boolean bToFuture = days > 0;     // 미래로 계산할 것인지 여부
      int  wday = SerialNumberConverter.getDayOfWeeks(date1904, start_date);
      if (bToFuture) {
        // With enough days to reach the next Monday, the count is split into whole weeks and a
        // remainder. Example: from Tuesday with 7 days, Monday lies 6 calendar days and 4 working
        // days ahead, leaving 3 days, which is 0 weeks plus 3, so the result is Thursday.
        if (days >= NETDAYS_TO_MONDAY[wday]) {
          //해당 요일이 일요일부터 토요일이므로 이 값을 가감해서 월요일로 설정한다.
          retValue = start_date + DAYS_TO_MONDAY[wday];
          // Each block of 5 working days spans 7 calendar days.
          retValue += ((days - NETDAYS_TO_MONDAY[wday]) / 5) * 7;
          retValue += ((days - NETDAYS_TO_MONDAY[wday]) % 5) ;
        } else 
          retValue = start_date + days;
      } else {
        // days 가 0 이하
        if (days <= NETDAYS_TO_FRIDAY[wday]) {
          // This mirrors the forward case, going back to a Friday first and then in 5-day blocks;
          // the division and remainder are negative here.
          retValue = start_date + DAYS_TO_FRIDAY[wday];
          retValue += (((days - NETDAYS_TO_FRIDAY[wday]) /5) * 7);
          retValue += ((days - NETDAYS_TO_FRIDAY[wday]) % 5) ;
        } else
          retValue = start_date + days;
      }
      
      // Holidays are sorted so duplicates sit next to each other and the range checks can push the
      // end date in order.
      if (holidays != null) {
          // 날짜 정렬    
          double[] sortedHolidays = QSORT.sort(holidays);
          
          // 선형탐색을 하면서 day를  구한다.
          double prev = Double.NaN;
          if(bToFuture) {
            // 미래로..
              for (int j = 0; j < sortedHolidays.length; j++) {
                // 중복 없애기 위해서 이전 날짜와 비교한다..
                if(prev == sortedHolidays[j])
                  continue;
                
                prev = sortedHolidays[j];
                
                   // 주말을 고려한다. 
                if (!SerialNumberConverter.isHoliday(date1904, sortedHolidays[j]) && sortedHolidays[j] >= start_date && sortedHolidays[j] <= retValue) {
                       // Each counted holiday moves the end by one working day, and from a Friday
                       // that means skipping the weekend.
                       if(SerialNumberConverter.getDayOfWeeks(date1904, retValue) == 5) {
                            // 금요일이다. 월요일로 가야 한다.
                            retValue += 3L;
                       } else
                            retValue++;
                   }
                       
              }
          } else {
            // 과거로..
              prev = Double.NaN;
            // Going backward, the holidays are walked from latest to earliest so each shift can
            // bring further holidays into range.
            for (int  j= sortedHolidays.length - 1 ; j >= 0; j--) {
              // 중복 없애기 위해서 이전 날짜와 비교한다..
              if(prev == sortedHolidays[j])
                continue;
              
              prev = sortedHolidays[j];   
             // 주말을 고려한다. 
              if (!SerialNumberConverter.isHoliday(date1904, sortedHolidays[j]) && sortedHolidays[j] <= start_date && retValue <= sortedHolidays[j]) {
                     // From a Monday, one working day back is the Friday three days earlier.
                     if(SerialNumberConverter.getDayOfWeeks(date1904, retValue)== 1) {
                          // 월요일이다. 금요일로 가야 한다.
                          retValue -= 3L;
                     } else
                          retValue--;
                 }              
            }            
          }
      }
      
      // The time-of-day fraction is dropped so the result is always a whole serial date.
      retValue = (long)retValue;
      
      return retValue;
  }
  
    /**
     * 각 요일별로 MONDAY 로 들어가는 경우 더해 줘야 하는 수치..
     */
    public static final int[] DAYS_TO_MONDAY = 
  {
  	1 ,	// SUNDAY
  	0 ,	// MONDAY
  	6 ,	// TUESDAY
  	5 ,	// WEDNESDAY
  	4 ,	// THURSDAY
  	3 ,	// FRIDAY
  	2 	// SATURDAY
  };
    
    /**
     * These are working days, not calendar days, from each weekday to the next Monday, indexed
     * Sunday=0 through Saturday=6.
     */
    public static final int[] NETDAYS_TO_MONDAY = 
    {
    	1 ,	// SUNDAY
    	0 ,	// MONDAY
    	4 ,	// TUESDAY
    	3 ,	// WEDNESDAY
    	2 ,	// THURSDAY
    	1 ,	// FRIDAY
    	1 	// SATURDAY
    };
    
    public static final int[] DAYS_TO_FRIDAY = 
    {
    	-2,	// SUNDAY
    	-3,	// MONDAY
    	-4,	// TUESDAY
    	-5,	// WEDNESDAY
    	-6,	// THURSDAY
    	0,	// FRIDAY
    	-1	// SATURDAY
    };
    
    /**
     * These are working days back to the Friday, negative and indexed like the other tables.
     */
    public static final int[] NETDAYS_TO_FRIDAY = 
    {
    	-1 ,	// SUNDAY
    	-1 ,	// MONDAY
    	-2 ,	// TUESDAY
    	-3 ,	// WEDNESDAY
    	-4 ,	// THURSDAY
    	0 ,	// FRIDAY
    	-1 	// SATURDAY
    };    

}
