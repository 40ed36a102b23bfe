/*
 * Computes fixed-declining-balance depreciation for a spreadsheet DB call. get converts each
 * argument to a double with the book's converter, set up for the calling cell, and passes them to
 * the static db method. db checks the inputs, rounds a rate and adds up depreciation period by
 * period. A FunctionException becomes an error of its type, and any other failure is logged and
 * becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DB(cost, salvage, life, period, month)
 * 정률법으로 감가 상각액을 계산한다.
 */
public class DB extends FFunction {

	private final static int[] paramClasses = new int[] { 
		1,
		1,
		1,
		1,
		1,
		1
	};
	
	/**
	 * Constructor.
	 */
	public DB() {
		this.missArgPolicy = 1;
				
		FormulaSymbols fs = new FormulaSymbols();
	    char sep = fs.getCurrencyFraction();
	    setparamDefIndex((byte)27);
	    setParamTypeIndex((byte)1);
	    //수식 결과에 적용할 서식마다의 속성 결정
	    if (sep != '2') {
	    	setFormatIndex((byte)6);
        } else {
        	setFormatIndex((byte)8);
        }
	}
	
	/**
	 * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}

	/**
	 * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
	 */
	public int getReturnClass() {
		return 1;
	}
	
	/**
	 * @see com.tf.spreadsheet.doc.func.Function#get(ABook,java.lang.Object[],int, int, int, int, int, byte, boolean)
	 */
	protected final Object get(ABook book,
						 Object[] paramValue, int r, int c,
						 int sheetIndex, int origParamsLen,
						 int calcStyle, byte fb, boolean minus) {
		Object result;
		try {
			DoubleParamConverter doubleParamConverter = getDoubleParamConverter(book);
			doubleParamConverter.init(r, c, sheetIndex);
			
			double cost = doubleParamConverter.getDoubleValue(paramValue[0]);
			double salvage = doubleParamConverter.getDoubleValue(paramValue[1]);
			double life = doubleParamConverter.getDoubleValue(paramValue[2]);
			double period = doubleParamConverter.getDoubleValue(paramValue[3]);
			double month;
			// When month is omitted, a full first year of 12 months is assumed.
			if (paramValue.length >= 5) {
				month = doubleParamConverter.getDoubleValue(paramValue[4]);
			} else {
				month = 12;
			}

			result = new Double(db(cost, salvage, life, period, month));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	/**
	 * Fixed-declining balance depreciation.
	 */
	public static double db(double cost, double salvage, double life,
            double period, double month) throws FunctionException {

		// Besides the range checks, a period past life is accepted only as life+1, and only when
		// the first year is partial (month below 12), because that partial year leaves a short
		// period at the end.
		if (cost < 0 || salvage < 0 || life < 1 || period <= 0
				|| (period > life && month == 12) || (month < 12 && period > life+1)
				|| month < 1 || month > 12) {
			throw new FunctionException(CVErr.NUM);
		}
  
		double result;
		// Zero cost returns 0 and avoids dividing salvage by zero.
		if (cost == 0) {
			result = 0;
		} else {
			// compute the depreciation rate
			// round to three decimal points
			double rate = 1 - Math.pow((salvage / cost), 1 / life);
			boolean neg = (rate < 0);
			// Rounds the magnitude half-up to three decimals and keeps the sign. Example: cost
			// 10000, salvage 1000 and life 5 give 1 - 0.1^0.2 ≈ 0.369043, which rounds to 0.369.
			rate = Math.floor(Math.abs(rate) * 1000 + 0.5) / 1000;
			if (neg) {
				rate = -rate;
			}
			// The first period charges only month/12 of a year, which is 3690 for the example with
			// month 12.
			result = cost * rate * month / 12;
			double total = result;
			// Later periods depreciate the remaining value, cost minus the running total, so
			// period 2 gives (10000 - 3690) * 0.369 = 2328.39. Only the amount for the requested
			// period is returned.
			for (int ii = 1; ii < period; ii++) {
				// The extra period life+1, which exists only when the first year was partial,
				// charges the remaining (12 - month)/12 of a year.
				if (ii + 1 == period && period == life+1 && month < 12) {
					result = (cost - total) * rate * ((12 - month) / 12);
				} else {
					result = (cost - total) * rate;
				}
				total += result;
			}
		}
		return result;
	}
}
