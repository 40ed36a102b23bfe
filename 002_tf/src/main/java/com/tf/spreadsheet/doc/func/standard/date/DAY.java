/*
 * Returns the day component of a serial date number. get converts the one argument to a double at
 * the calling cell, reads the book's 1904-date option and calls day, which delegates to
 * SerialNumberConverter.getDay.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DAY extends FFunction {
	private static final int[] paramClasses = new int[] { 1 };
	/**
	 * 생성자입니다.
	 */
	public DAY() {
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
			final DoubleParamConverter converter = getDoubleParamConverter(book);
			// init gives the converter the calling sheet, row and column before the argument is
			// read.
			converter.init(sheetIndex, fromRow, fromCol);
			
			double seralNumber = converter.getDoubleValue(params[0]);
			boolean is1904Date = book.getOptions().is1904Date();
			
			RESULT = new Double(day(is1904Date, seralNumber));
			
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
        
		return RESULT;
	}
	
	private static int day(boolean is1904Date, double serialNumber) throws FunctionException {
		// The -1 is never returned: either getDay assigns result or the catch throws.
		int result = -1;
		try {
			result = SerialNumberConverter.getDay(is1904Date, serialNumber);
		} catch(Exception e) {
			// Every exception from getDay becomes NUM, unlike HOUR and SECOND, where a conversion
			// failure gives VALUE.
			throw new FunctionException(CVErr.NUM);
		}
		return result;
	}
}
