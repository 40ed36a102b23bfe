/*
 * Evaluates the inverse standard normal distribution. get reads one probability, and normsinv
 * turns it into a z value through NORMINV.norminv with mean 0 and deviation 1. A FunctionException
 * becomes a CVErr of its type; other failures are logged and give VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class NORMSINV extends Function {

	private static final int[] paramClasses = {1};

	public NORMSINV() {		
		setparamDefIndex((byte) 0);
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

			double p = cv.getDoubleValue(args[0]);

			double r = normsinv(p);
			ret = new Double(r);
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
	
	public static synchronized double normsinv(double p) throws FunctionException {
		// A probability of 0 or 1, or any value outside that range, gives NUM here before norminv
		// applies the same range check.
		if (p <= 0 || p >= 1) {
			throw new FunctionException(CVErr.NUM);
		}
        // The result is in standard units: the x at which the standard normal cumulative
        // distribution reaches p.
        double result = NORMINV.norminv(p, 0, 1);
        if ( Double.isInfinite(result) || Double.isNaN(result) ) {
            throw new FunctionException(CVErr.NUM);   
        }
	    return result;
	}
}
