/*
 * Implements NETWORKDAYS. Start and end serials and an optional holiday list are read through the
 * extended converters, and negative inputs give NUM. networkdays counts working days between the
 * earlier and later date inclusive. When start is after end, the dates are swapped and the count
 * negated, and equal dates give 0. networkdays counts days week by week using three lookup tables
 * indexed by the weekday number from getDayOfWeeks, then subtracts each distinct in-range holiday.
 */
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

public class NETWORKDAYS extends FFunction {
	/**
	 * For each weekday number, this table gives the count added for the partial week up to the
	 * anchor day. NETWORKDAY_OF_REST gives the count for the 0 to 6 days left after the last full
	 * week. DAY_TO_SUNDAY gives the distance from the start to the anchor.
	 */
	private static final int[] NETWORKDAY_TO_SUNDAY = {0, 5, 4, 3, 2, 1, 0};
	
    public static final int[] NETWORKDAY_OF_REST = { 0, 1, 2, 3, 4, 5, 5, };
	public static final int[] DAY_TO_SUNDAY = {0, 6, 5, 4, 3, 2, 1};
    
    private static final int[] paramClasses = { 3, 3, 3 };
    private static final int[] realParamClasses = { 1, 1, 3 };

    /**
	 * Creates a new instance of NETWORKDAYS
	 */
	public NETWORKDAYS() {
		super();
		setparamDefIndex((byte)13);
		setParamTypeIndex((byte)1);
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
		ABook book, Object[] params,
		int row, int column, int sheetIndex,
		int refType,
		int flag2,
		byte attribute,
		boolean isarray) {

		Object result = null;
        try {
        	DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
        	converter.init(row, column, sheetIndex);
            double start = converter.getDoubleValue( params[0] );
            double end = converter.getDoubleValue( params[1] );

            double[] holiday;
            // The holiday list exists only when a third argument was given. Otherwise holiday
            // stays null and no holidays are subtracted.
            if (params.length == 3){
                DoubleArrayParamConverter dararraycoverter = getExtendedDoubleArrayParamConverter( book );
                dararraycoverter.init(row, params[2]);
                holiday = dararraycoverter.getDoubleValues();
            }
            else{
            	holiday = null;
            }

            boolean is1904Date = book.getOptions().is1904Date();
            if (start < 0 || end < 0) {
            	result = new CVErr(CVErr.NUM);
            } else {
            	if (holiday != null) {
            		for(int i = 0; i < holiday.length; i++){
            			if (holiday[i] < 0) {
            				return new CVErr(CVErr.NUM);
            			}
            		}
            	}
            	
                result = 
                	(start < end) ? 
                		new Double(
                			networkdays(is1904Date, start, end, holiday)) :
                		(
                			(start > end) ? 
                				new Double(
                					-networkdays(is1904Date, end, start, holiday)) :
                				new Double(0)
                		);
            }

        } catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}

		return result;
	} // end get()


    public static final int networkdays(boolean is1904, double begindate, double enddate , double[] holiday) throws FunctionException {

        try{
            if(!SerialNumberConverter.isValidNumber( is1904, begindate ) || !SerialNumberConverter.isValidNumber( is1904, enddate )){
                throw new FunctionException(CVErr.NUM);
            }

            // count working days week by week instead of walking every single day
            int beginweek = SerialNumberConverter.getDayOfWeeks( is1904, begindate );
            int daysdifference = (int)(enddate - begindate);
	        int nres;
			// Example: weekday 1 with a 10-day difference puts the anchor 6 days on, leaving 4
			// days, 0 full weeks and 4 counted, so nres is 5 + 0 + 4 = 9. With a 2-day difference
			// the else branch gives min(3, 5) = 3.
			if(daysdifference >= DAY_TO_SUNDAY[beginweek])
			{
				double firstsunday = begindate + DAY_TO_SUNDAY[beginweek];
				int firstweek = NETWORKDAY_TO_SUNDAY[beginweek];
				int days = (int)(enddate-firstsunday);
				int weeks = days/7;
				int lastweek = NETWORKDAY_OF_REST[days%7];
				nres = firstweek + weeks*5 + lastweek; 
			}
			else
				// the range ends before the next Sunday; a trailing Saturday is not a working day
				nres = Math.min(daysdifference + 1, NETWORKDAY_TO_SUNDAY[beginweek]);

            // calculate the number of holidays.
	        if(holiday != null){
	            // sort the holidays
	            holiday = QSORT.sort(holiday);

	            // NaN never equals a number, so the first holiday is always examined. After that,
	            // equal neighbours in the sorted list are skipped, so a repeated holiday is
	            // subtracted only once.
	            double preholidaydate = Double.NaN;
	            for (int i = 0; i < holiday.length; i++) {
	            	if (preholidaydate  != holiday[i]) {
		                if(!SerialNumberConverter.isValidNumber( is1904, holiday[i] )){
		                    throw new FunctionException(CVErr.NUM);
		                }

		                // Only holidays inside the inclusive range for which isHoliday returns
		                // false reduce the count.
		                nres = (holiday[i] >= begindate && holiday[i] <= enddate &&
		                    !SerialNumberConverter.isHoliday(false, holiday[i] )) ? nres-1 : nres;
	            	}
	            	preholidaydate = holiday[i];
	            }
            }

            return nres;
        }catch(Exception e){
            // Every exception here, including the FunctionException thrown above, surfaces as NUM.
            throw new FunctionException(CVErr.NUM);
        }
    } // end networkdays()

}
