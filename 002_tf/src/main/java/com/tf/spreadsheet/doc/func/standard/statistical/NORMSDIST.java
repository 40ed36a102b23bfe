/*
 * Evaluates the standard normal cumulative distribution. get reads one number z, and normsdist
 * evaluates NORMDIST.normdist with mean 0, deviation 1 and cumulative set. A FunctionException
 * becomes a CVErr of its type; other failures are logged and give VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class NORMSDIST extends Function {

	private static final int[] paramClasses = {1};

	public NORMSDIST() {
		setparamDefIndex((byte) 25);
		setParamTypeIndex((byte) 1);
	}
	
	public int[] getParamClasses() {
		return paramClasses;
	}

	public int getReturnClass() {
		return 1;
	}

	protected final Object get(ABook book, Object[] args, 
			int rIndex, int cIndex, int sheetIndex, int flag, int option, byte bookAlg, boolean isBookAlg) {

	    Object ret;

		try {
			DoubleParamConverter cv = getDoubleParamConverter(book);

			cv.init(rIndex, cIndex, sheetIndex);

			double z = cv.getDoubleValue(args[0]);

			double result = normsdist(z);
			ret = new Double(result);
		} catch(FunctionException e) {
			// FunctionException is thrown only when error, such as div/0
			ret = new CVErr(e.getErrorType());   
		} catch (Throwable e) {
			// VERY bad
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			ret = new CVErr(CVErr.VALUE);   
		}

		return ret;
	}
	
	/**
	 * With deviation 1, normdist rejects any z at or beyond plus or minus 2^31 with NUM and
	 * returns 0.5 for z = 0. For other z it integrates the density from 0 to z and adds or
	 * subtracts that area from 0.5.
	 */
	public static synchronized double normsdist(double z) throws FunctionException {
	    // Where the integration does not settle, far out in a tail, normdist gives the tail's
	    // limit, 0 or 1.
	    double result = NORMDIST.normdist(z, 0, 1, true);
        // This check runs on the value normdist returned, so an infinite or NaN result still comes
        // back as NUM.
        if ( Double.isInfinite(result) || Double.isNaN(result) ) {
            throw new FunctionException(CVErr.NUM);   
        }
        return result;

	}
}
