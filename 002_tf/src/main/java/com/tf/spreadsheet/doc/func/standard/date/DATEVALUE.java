/*
 * Converts a date written as text into a whole serial day number. get reads the book's 1904-date
 * option and turns the single argument into a String through a StringParamConverter set to the
 * calling cell. It passes both to dateValue, which parses them with the book's m_dateTimeParser.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class DATEVALUE extends FFunction {
	private static final int[] paramClasses = new int[] { 1 };

	public DATEVALUE() {
		setparamDefIndex((byte) 11);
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
			final StringParamConverter converter = getStringParamConverter(book);
			converter.init(sheetIndex, fromRow, fromCol);
			
			String date = converter.getStringValue(params[0]);
			
			RESULT = new Double(dateValue(book, is1904Date, date));
			
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
        
		return RESULT;
	}
	
	/**
	 * Synchronized on the class, so calls to the book's parser run one at a time. Any parser
	 * exception becomes VALUE, and the (int) cast drops a time fraction, e.g. 40000.75 becomes
	 * 40000.
	 */
	public static final synchronized int dateValue(ABook book, boolean is1904Date, String strDate) throws FunctionException {
		try {
			return (int) book.m_dateTimeParser.parse(strDate, is1904Date);
        } catch (Exception e) {
            throw new FunctionException(CVErr.VALUE);
        }
	}
}
