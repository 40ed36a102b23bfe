/*
 * Builds a time-of-day serial from hour, minute and second arguments. get reads params 0, 1 and 2
 * as doubles, narrows each with intValue and passes them to time. time range-checks them and
 * encodes them with SerialNumberConverter.encodeTime using zero milliseconds. Every failure inside
 * time is reported as NUM.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class TIME extends FFunction {
	private static final int[] paramClasses = new int[] { 1, 1, 1 };

	public TIME() {
		missArgPolicy = 1;
		
		setparamDefIndex((byte) 10);
		setFormatIndex((byte) 19);
		setParamTypeIndex((byte) 1);	
	}
	
	public int[] getParamClasses() {
		return paramClasses;
	}

	public int getReturnClass() {
		return 1;
	}

	protected final Object get(ABook book, Object[] params, int sheetIndex, int fromRow, int toRow,
			int fromCol, int toCol, byte paramCount, boolean isVolatile) {		
		final Object RESULT;
		
		try {
			final DoubleParamConverter converter = getDoubleParamConverter(book);
			converter.init(sheetIndex, fromRow, fromCol);
			
			int hours = intValue(converter.getDoubleValue(params[0]));
			int minutes = intValue(converter.getDoubleValue(params[1]));
			int seconds = intValue(converter.getDoubleValue(params[2]));
			
			RESULT = new Double(time(hours, minutes, seconds));
			
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
        
		return RESULT;
	}
	
	public static final double time(int hours, int minutes, int seconds) throws FunctionException {
		// Only hours has a lower bound. Each part is capped at Short.MAX_VALUE (32767), so hours
		// 32768 fails here, while negative minutes or seconds go on to encodeTime.
		if(hours < 0 || hours > Short.MAX_VALUE 
				|| minutes > Short.MAX_VALUE
				|| seconds > Short.MAX_VALUE) {
			throw new FunctionException(CVErr.NUM);
		}
		
		double result = 0;
		try {
			result = SerialNumberConverter.encodeTime(hours, minutes, seconds, 0);
			// Written as !(result >= 0) so NaN is rejected too; result < 0 would let NaN through.
			if(!(result >= 0)) {
				throw new FunctionException(CVErr.NUM);
			}
		} catch (Exception e) {
			throw new FunctionException(CVErr.NUM);
		}
		return result;
	}
}
