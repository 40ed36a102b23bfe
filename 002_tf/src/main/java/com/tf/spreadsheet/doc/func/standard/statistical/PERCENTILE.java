/*
 * Computes the k-th percentile of a set of numbers by linear interpolation between sorted
 * neighbours. get collects the array argument and the fraction k through separate converters.
 * percentile then sorts the values and interpolates. A FunctionException gives a CVErr of its
 * type; other failures are logged and give VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class PERCENTILE extends Function {

	private static final int[] paramClasses = {3,1};

	public PERCENTILE() {
		missArgPolicy = 1;
		setparamDefIndex((byte) 88);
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
			DoubleArrayParamConverter aryCv = getDoubleArrayParamConverter(book);
	       aryCv.init(rIndex, args[0]);
			double[] params = aryCv.getDoubleValues();

            DoubleParamConverter cv = getDoubleParamConverter(book);
            cv.init(rIndex, cIndex, sheetIndex);
			double percentile = cv.getDoubleValue(args[1]);
			
			double result = percentile(params, percentile);
			ret = new Double(result);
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
	
	public static synchronized double percentile(double[] obj, double k) 
			throws FunctionException {
		final int length = obj.length;
		// An empty set, more than 8191 values, or a k outside 0 to 1 gives NUM.
		if(length == 0 || length > 8191 || k < 0 || k > 1){
			throw new FunctionException(CVErr.NUM);
		}
		final double basePossibility = 100.0 / (length - 1); 
		// bcount is k × (length − 1) up to rounding: the fractional index into the sorted array.
		// For 10, 20, 30, 40 and k = 0.5 it is about 1.5, so bcountRnd is 1.
		final double bcount = k * 100.0 / basePossibility; 
		final int bcountRnd = (int) bcount;
		double ret;
		try {
			// With one value, basePossibility is 100 / 0, which is infinite in double arithmetic.
			// bcount is then 0 for any valid k, and the single value is returned.
			if(length == 1) {
				ret = obj[bcountRnd];
			} else {
				double[] array = QSORT.sort(obj);
				// When bcount lands exactly on the last index, there is no upper neighbour to
				// interpolate with, so the largest value is returned.
				if(bcount == length - 1) {
					return array[length - 1];
				}
				// The factors of 100 cancel, leaving array[r] + (bcount − r) × (array[r+1] −
				// array[r]); in the example, 20 + 0.5 × 10 = 25.
				ret = (bcount - bcountRnd) * 100.0 * ((array[bcountRnd + 1] - array[bcountRnd]) / 100.0) + array[bcountRnd];
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Any index that falls outside the array is reported as NUM instead of escaping as an
			// exception.
			throw new FunctionException(CVErr.NUM);
		}
        if ( Double.isInfinite(ret) || Double.isNaN(ret) ) {
            throw new FunctionException(CVErr.NUM);   
        }

		return ret;
	}
}
