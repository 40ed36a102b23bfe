package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DOLLARFR converts a dollar price expressed as a decimal number, into a dollar price expressed
 * as a fraction.
 * <br><br><b>Syntax</b><br>
 * DOLLARFR(decimal_dollar,fraction)<br><br>
 * decimal_dollar is a decimal number.<br><br>
 * fraction is the integer to use in the denominator of a fraction.<br><br>
 * Return type is Double.
 * 
 * */
public class DOLLARFR extends Function{
	
	private static final int[] paramClasses = {3, 3};
	
	private static final int[] realParamClasses = {1, 1};
	
	/**
	 * Constructs a DOLLARFR object.
	 */
	public DOLLARFR() {
		setparamDefIndex((byte) 1);
		setParamTypeIndex((byte)1);
		formatChangePolicy = 1;
	}
	
	/**
	 * This method returns the parameter's classes of this.
	 * Ex) BYVALUE, BYREFERENCE, ARRAY...
	 * 
	 * @return paramClasses
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}
	
	/**
	 * Returns array of parameters specifying whether each argument should be passed by value or reference.
	 *
	 * @return int[] An array of parameters specifying whether each argument should be passed by value or reference.
	 */
	public int[] getRealParamClasses() {
		return realParamClasses;
	}
	
	/**
	 * This method returns class of return datatype of this (i.e. BYVALUE, BYREFERENCE or ARRAY).
	 * 
	 * @return returnClass
	 */
	public int getReturnClass() {
		return 1;
	}
	
	/**
	 * This method returns the result of DOLLARFR function.
	 * 
	 * @return result
	 */
	protected final Object get(ABook book, Object params[], int colFirst,
			int rowFirst, int colLast, int rowLast, int colIndex,
			byte sheetIndex,boolean addToFormulaTracerInfo) {
		Object result = null;
		
		try {
			DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
			converter.init(colFirst, rowFirst, colLast, 0, 0);
			
			double decimal_dollar = converter.getDoubleValue(params[0]);
			int fraction = intValue(converter.getDoubleValue(params[1]));
			
			result = new Double(dollarfr(decimal_dollar, fraction));
		} catch (FunctionException ex) {
			result = new CVErr(ex.getErrorType());
		} catch (Throwable ex) {
			TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			result = new CVErr(CVErr.VALUE);
		}
		
		return result;
	}
	
	/**
	 * Converts a dollar price expressed as a decimal number into a dollar price expressed as a fraction.
	 * 
	 * @return
	 * @throws FunctionException if fraction is not positive.
	 */
	public static double dollarfr(double decimal_dollar, int fraction)
			throws FunctionException {
		double dReturn = decimal_dollar;
		int nFract;
		
		if (fraction == 0) {
			throw new FunctionException(CVErr.DIV0);
		}
		
		if (fraction < 0) {
			throw new FunctionException(CVErr.NUM);
		}
		
		int fractDigit = 0;
		// For a denominator of 1 the digit count stays 0, so the result equals the input.
		// Otherwise the digits of one less are counted, so 10 gives 1 and 16 gives 2.
		if (fraction != 1) {
			for (nFract = fraction - 1; nFract > 0; nFract = nFract / 10) {
				fractDigit++;
			}
		}
		
		double dInteger = Math.floor(decimal_dollar);
		double dFraction = decimal_dollar - dInteger;
		
		// Example: 1.125 with fraction 16 is 1 + 0.125 * 16 / 100 = 1.02.
		dReturn = dInteger + dFraction * fraction / Math.pow(10, fractDigit);
		
		return dReturn;
	}
}
