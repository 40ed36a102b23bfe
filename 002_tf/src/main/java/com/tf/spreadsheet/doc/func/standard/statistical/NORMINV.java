/*
 * Evaluates the inverse normal distribution. get reads the probability, mean and standard
 * deviation through one converter, passes them to norminv and wraps the result as a Double. A
 * FunctionException becomes a CVErr of its error type; any other failure is logged and reported as
 * VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class NORMINV extends Function {

	private static final int[] paramClasses = {1,1,1};

	public NORMINV() {
		missArgPolicy = 1;
		setparamDefIndex((byte) 10);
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

			double probability = cv.getDoubleValue(args[0]);
			double mean = cv.getDoubleValue(args[1]);
			double standard_dev = cv.getDoubleValue(args[2]);

			double r = norminv(probability, mean, standard_dev);
			ret = new Double(r);
		} catch(FunctionException e) {
			// FunctionException is thrown only when error, such as div/0
			ret = new CVErr(e.getErrorType());   
		} catch(Throwable e) {
			// VERY bad
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			ret = new CVErr(CVErr.VALUE);   
		}

		return ret;
	}
	
    public static synchronized double norminv(double probability, double mean, double standard_dev) 
        	throws FunctionException {

        // The probability must lie strictly between 0 and 1 and the deviation must be positive, so
        // a probability of 0 or 1, or a zero deviation, gives NUM before the inverse search runs.
        if (standard_dev <= 0 || probability <= 0 || probability >= 1) {
            throw new FunctionException(CVErr.NUM);   
        }

        
		double v = BETAINV.statisticInverse(mean, standard_dev, 1, 1, probability, 3);

        // An infinite or NaN result from the inverse search is reported as NUM instead of being
        // returned.
        if ( Double.isInfinite(v) || Double.isNaN(v) ) {
            throw new FunctionException(CVErr.NUM);   
        }

		return v;
    }
}
