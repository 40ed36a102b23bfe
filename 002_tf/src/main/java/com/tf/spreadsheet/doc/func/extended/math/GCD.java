/*
 * Computes the greatest common divisor of every numeric value in the argument list. get configures
 * an array converter and flattens the arguments into an IDerefVector through CVFuncUtility. The
 * static list gcd then folds that vector pairwise with the two-argument gcd. Values that raise
 * SkipException are passed over, while a negative value or a list with nothing counted gives NUM.
 * LCM's pairwise lcm calls the same two-argument gcd.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the greatest common divisor of two or more numbers.
 */
public class GCD extends Function {
	private static final int[] paramClasses = { 6 };

	/**
	 * Creates a new GCD object.
	 */
	public GCD() {
		setparamDefIndex((byte) 4);
		setParamTypeIndex((byte) 1);
	}

	/*
	 * @see Function#getParamClasses()
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}

	/*
	 * @see Function#getReturnClass()
	 */
	public int getReturnClass() {
		return 1;
	}

	/*
	 * @see Operator#isArrayOperator()
	 */
	public boolean isArrayOperator() {
		return true;
	}

	/*
	 * @see Operator#isArrayOperand()
	 */
	public boolean isArrayOperand() {
		return false;
	}

	/**
	 * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook,
	 *      java.lang.Object[], int, int, int, int, int, byte, boolean)
	 */
	protected final Object get(ABook aBook, Object[] p, int row, int col, int sheetID, int linkID, int vectorType, byte resultScale, boolean isNameFormula) {
		Object result;
		try {
			DoubleArrayParamConverter dapc = getExtendedDoubleArrayParamConverter(aBook);
			dapc.init(row, 2, 0);
			dapc.setExternalStringError(true);
			dapc.setMissArgValueTo1(false);
			// The converter must be fully configured before this call, since getDoubleParamVector
			// uses it to turn p into the vector.
			IDerefVector dvList = CVFuncUtility.getDoubleParamVector(aBook, row, p, dapc);
			result = new Double(gcd(dvList));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final long gcd(IDerefVector dvList) throws FunctionException {
		long result = 0;
		try {
			IDerefVector.Iterator iterator = dvList.iterator();

			int i = 0;
			double j = 0;
			while (iterator.hasNext()) {
				try {
					double a_ = iterator.getDouble();
					if (a_ < 0)
						throw new FunctionException(CVErr.NUM);

					// The first counted value seeds the fold and each later one is reduced against
					// the running result, so 12, 18, 8 gives gcd(12,18)=6 and then gcd(6,8)=2.
					j = (i == 0) ? (long) a_ : gcd(j, (long) a_);
					i++;
				} catch (SkipException e) {
					// skipped values are ignored
				}
			}
			// i counts only values that were not skipped, so a list made entirely of skipped cells
			// ends here with NUM.
			if (i == 0)
				throw new FunctionException(CVErr.NUM);

			// Fractions are dropped from each argument before the pairwise gcd works on them.
			result = (long) j;
		} catch (FunctionException fe) {
			throw fe;
		} catch (Exception fe) {

		}
		return result;
	}

	/**
	 * Euclid's algorithm on doubles. Each pass keeps a as the smaller value and replaces it with
	 * the remainder truncated to a whole number, so (12,18) becomes (6,12) and then (0,6),
	 * returning 6.
	 */
	public static final double gcd(double a, double b) {
		double tmp = 0;
		for (;;) {
			if (a > b) {
				tmp = a;
				a = b;
				b = tmp;
			}

			// A value below 1 ends the loop and b is returned, so gcd(0,5) and gcd(5,0) are both
			// 5, and gcd(0,0) is 0.
			if (a < 1)
				break;

			tmp = a;
			a = (long) (b % a);
			b = tmp;
		}

		return b;
	}
}
