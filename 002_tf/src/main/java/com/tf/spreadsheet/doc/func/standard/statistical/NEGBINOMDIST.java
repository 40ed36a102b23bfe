package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class NEGBINOMDIST extends Function {

	private static final int[] paramClasses = {1,1,1};

	public NEGBINOMDIST() {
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

			double nf = cv.getDoubleValue(args[0]);
			double ns = cv.getDoubleValue(args[1]);

			int number_f = intValue(nf);
			int number_s = intValue(ns);

			double probability_s = cv.getDoubleValue(args[2]);

			// The range checks use the raw doubles rather than the intValue results, so a failure
			// count such as -0.5 is still rejected.
			if (nf < 0 || ns < 1) {
				throw new FunctionException(CVErr.NUM);
			}

			ret = new Double(negbinomdist(number_f, number_s, probability_s));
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
	 * Probability of numberF failures before the numberS-th success, as C(F+S-1, S-1) * p^S *
	 * (1-p)^F.
	 */
	public static final double negbinomdist(int numberF, int numberS, double probabilityS)
			throws FunctionException {
		if (probabilityS <= 0 || probabilityS >= 1) {
			throw new FunctionException(CVErr.NUM);
		}
		// With numberS at least 1 and numberF at least 0 this is reached only for F=0, S=1, whose
		// result is p; it guards the combination call against a zero or negative set size.
		if (numberF + numberS - 1 <= 0) {
			if (numberF == 0 && numberS == 1) {
				return probabilityS;
			}
			throw new FunctionException(CVErr.NUM);
		}
		// Example: F=1, S=1, p=0.5 gives C(1,0) * 0.5 * 0.5 = 0.25.
		return COMB.combin(numberS-1,numberF+numberS-1) *
				(Math.pow(probabilityS, numberS) *
				Math.pow(1-probabilityS, numberF));
	}
}
