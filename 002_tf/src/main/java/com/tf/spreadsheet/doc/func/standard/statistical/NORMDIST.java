package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

public class NORMDIST extends Function {

	public static final int MAX_ITER = 100;
	public static final double PRECISION = 1e-10;
	private static final int[] paramClasses = {1,1,1,1};

	public NORMDIST() {
		missArgPolicy = 1;
		setparamDefIndex((byte) 35);
		setParamTypeIndex((byte) 9);
	}
	
	public Object getMissArg(int i) {
		return i == 3 ? MISS_ARG_AS_FALSE : MISS_ARG_AS_ZERO;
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

			double x = cv.getDoubleValue(args[0]);
			double mean = cv.getDoubleValue(args[1]);
			double standard_dev = cv.getDoubleValue(args[2]);

			LogicalParamConverter lcv = getLogicalParamConverter(book);
			lcv.init(rIndex, cIndex, sheetIndex);

			boolean cumulative = lcv.getLogicalValue(args[3]);
			double result = normdist(x, mean, standard_dev, cumulative);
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
	
	/**
	 * The cumulative range check runs before the standardDev check, so a bad x together with a bad
	 * standardDev still reports error code 5.
	 */
	public static double normdist(double x, double mean, double standardDev, boolean cumulative) throws FunctionException {
		if (cumulative) {
			// For cumulative mode, x is accepted only within 2^31 standard deviations around the
			// mean; min comes out as mean - 2^31*sd after the sign flip.
			double max = Math.pow(2, 31) * standardDev + mean;
			double min = Math.pow(2, 31) * standardDev - mean;
			min *= -1;
			if(x >= max || x <= min)
				throw new FunctionException(CVErr.NUM);
		}
		if (standardDev <= 0) {
			throw new FunctionException(CVErr.NUM);
		}
		double result = calc(x, mean, standardDev, cumulative);
        // Non-finite results are reported as error code 5 rather than returned.
        if ( Double.isInfinite(result) || Double.isNaN(result) ) {
            throw new FunctionException(CVErr.NUM);
        }
		return result;
	}
	/**
	 * calculates normdist equation.
	 * if cumulative is false, simply calculates the density.
	 * if not, integrates the density between mean and x with an 8-point
	 * quadrature rule, refining the subdivision until the result settles.
	 * Returns the tail's limit, 0 or 1, when the integration does not settle within MAX_ITER
	 * steps (x lies then far out in a tail).
	 */
	private static double calc(double x, double mean, double standardDev, boolean cumulative) {
		double[] weights = new double[8];
		double[] values = new double[8];
		// The weights are symmetric and the eight nodes are evenly spaced across each subinterval,
		// including both endpoints.
		weights[0] = weights[7] = 0.043460648;
		weights[1] = weights[6] = 0.207002315;
		weights[2] = weights[5] = 0.0765625;
		weights[3] = weights[4] = 0.172974537;
		double current, before, step;
		// This is an approximation of sqrt(2*pi), the normal density normaliser.
		final double coef = 2.506628275;
		if(cumulative) {
			if(x == mean) { // return halfway point
				return 0.5;
			} 
			double largestListElem, smallestListElem;
			if(x < mean) {
				largestListElem = mean;
				smallestListElem = x;
			} else {
				largestListElem = x;
				smallestListElem = mean;				
			}
			// Starting far above any reachable integral keeps the first pass from appearing
			// converged.
			before = 10; // sufficiently large
			for(short iterationList = 1; iterationList < MAX_ITER; iterationList++) {
				current = 0;
				// Pass n splits [smallest, largest] into n equal subintervals; the loop stops once
				// two consecutive passes differ by less than PRECISION times standardDev.
				step = (largestListElem - smallestListElem) / iterationList;
				// Dividing by 7 places the eighth node, index 7, exactly on the end of the
				// subinterval.
				double smallerStep = step / 7;
				for(short j = 1; j < iterationList + 1; j++) {
					double partialResult = 0; 
					for(short index = 0; index < 8; index++) {
						double point = smallestListElem + (j - 1) * step + index * smallerStep;
						values[index] = Math.exp(-1 * (point - mean) * (point - mean) / standardDev / standardDev / 2);
						partialResult += weights[index] * step * values[index]; 
					}
					current += partialResult;
				}
				if(Math.abs(before - current) < PRECISION * standardDev) {
					if(x < mean) {
						// The integral covers mean to x, so it is added to or subtracted from 0.5
						// depending on the side of the mean.
						return 0.5 - current / standardDev / coef;
					} else {
						return 0.5 + current / standardDev / coef;
					}
				}
				before = current;
			}
			// The integration did not converge, which happens only far out in a tail.
			return x < mean ? 0 : 1;
		} else {
			current = Math.exp(-1 * (x - mean) * (x - mean) / standardDev / standardDev / 2)
				/ standardDev / coef;
		}
		return current;
	}
}
