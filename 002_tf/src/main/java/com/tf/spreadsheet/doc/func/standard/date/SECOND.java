/*
 * Returns the second (0 to 59) of a serial date-time. get reads the 1904-date option and the
 * single argument as a double. second validates the number, converts it to a java.util.Calendar
 * through SerialNumberConverter and reads Calendar.SECOND. Invalid numbers give NUM, conversion
 * failures give VALUE, and get wraps any error in a CVErr.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import java.util.Calendar;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SECOND extends FFunction {

	private static final int[] paramClasses = new int[] { 1 };
	/**
	 * 생성자입니다.
	 */
	public SECOND() {
		setparamDefIndex((byte) 0);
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
			boolean is1904Date = book.getOptions().is1904Date();
			// init is called before getDoubleValue so the converter has the calling sheet, row and
			// column.
			final DoubleParamConverter converter = getDoubleParamConverter(book);
			converter.init(sheetIndex, fromRow, fromCol);
			
			double seralNumber = converter.getDoubleValue(params[0]);
			
			// The double returned by second is boxed into a Double for the Object return.
			RESULT = new Double(second(is1904Date, seralNumber));
			
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
        
		return RESULT;
	}
	
	/**
	 * 시계열 수치에서 초를 구합니다.
	 */
	public static final synchronized double second(boolean is1904Date, double serialNumber) throws FunctionException {
		int result = 0;
		try {
			if(!SerialNumberConverter.isValidNumber(is1904Date, serialNumber)) {
				throw new FunctionException(CVErr.NUM);
			}
			Calendar cal = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, serialNumber);
			// The int second is widened to double on return, e.g. 45 becomes 45.0.
			result = cal.get(Calendar.SECOND);
		} catch (SerialNumberConversionException e) {
			throw new FunctionException(CVErr.VALUE);
		}
		return result;
	}
}
