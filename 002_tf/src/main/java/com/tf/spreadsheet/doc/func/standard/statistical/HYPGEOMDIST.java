/*
 * Computes the hypergeometric probability of a number of successes in a sample drawn without
 * replacement. get reads four numbers, and hypgeomdist first rejects values above the int range.
 * It then converts them with intValue and checks how they relate using isValidParams. Finally it
 * forms the ratio of three COMB.combin results. Each failed check raises NUM, which get turns into
 * an error value.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * HYPGEOMDIST()
 *
 * Returns the hypergeometric distribution.
 */
public class HYPGEOMDIST extends Function {

	private static final int[] paramClasses = {1, 1, 1, 1};


	public HYPGEOMDIST() {

		missArgPolicy = 1;
		setparamDefIndex((byte) 33);
		setParamTypeIndex((byte) 1);
	}


	public int[] getParamClasses() {

		return paramClasses;
	}


	public int getReturnClass() {

		return 1;
	}


	protected final Object get(ABook book, Object[] params, int dr, int dc, int sr, int sc, int ext, byte paramType,
							   boolean isSharedFormula) {

		Object ret;

		try {
			DoubleParamConverter conv = getDoubleParamConverter(book);
			conv.init(dr, dc, sr);

			double sampleSuccess = conv.getDoubleValue(params[0]);
			double sampleSize = conv.getDoubleValue(params[1]);
			double populationSuccess = conv.getDoubleValue(params[2]);
			double population = conv.getDoubleValue(params[3]);
			ret = new Double(hypgeomdist(sampleSuccess, sampleSize, populationSuccess, population));

		} catch (FunctionException ex) {
			ret = new CVErr(ex.getErrorType());

		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			ret = new CVErr(CVErr.VALUE);
		}

		return ret;
	}


	public double hypgeomdist(double sampleSuccess, double sampleSize, double populationSuccess,
			double population) throws FunctionException {

		// 1. Check range
		if (sampleSuccess > 2.147483647E09 ||
				sampleSize > 2.147483647E09 ||
				populationSuccess > 2.147483647E09 ||
				population > 2.147483647E09) {

			// 2.147483647E09 is Integer.MAX_VALUE, so larger inputs are rejected before the int
			// conversion below.
			throw new FunctionException(CVErr.NUM);
		}

		// 2. Integer Value
		int iSampleSuccess = intValue(sampleSuccess);
		int iSampleSize = intValue(sampleSize);
		int iPopulationSuccess = intValue(populationSuccess);
		int iPopulation = intValue(population);

		// 3. Check parameters
		if (!isValidParams(iSampleSuccess, iSampleSize, iPopulationSuccess, iPopulation)) {
			throw new FunctionException(CVErr.NUM);
		}

		// 4. Calculate

		double ret = COMB.combin(iSampleSuccess, iPopulationSuccess) *
				COMB.combin(iSampleSize - iSampleSuccess, iPopulation - iPopulationSuccess) /
				COMB.combin(iSampleSize, iPopulation);

		// A ratio that is not finite is reported as NUM rather than returned.
		if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			throw new FunctionException(CVErr.NUM);
		}

		return ret;
	}


	/**
	 * Returns true only when each count is non-negative and no part exceeds the whole that
	 * contains it.
	 */
	public boolean isValidParams(int sampleSuccess, int sampleSize, int populationSuccess, int population) {

		// Sample successes must lie between max(0, sampleSize − (population − populationSuccess))
		// and min(sampleSize, populationSuccess). Example: a population of 10 with 4 successes and
		// a sample of 8 needs at least 2 sample successes, because only 6 failures exist.
		return (sampleSuccess >= 0) &&
				(sampleSuccess <= Math.min(sampleSize, populationSuccess)) &&
				(sampleSuccess >= Math.max(0, sampleSize - population + populationSuccess)) &&
				(sampleSize >= 0) &&
				(sampleSize <= population) &&
				(populationSuccess >= 0) &&
				(populationSuccess <= population) &&
				(population >= 0);
	}
}
