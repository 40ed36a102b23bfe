/*
 * Computes the multinomial coefficient of the numeric values in the argument list. get flattens
 * the arguments into an IDerefVector using a configured array converter. multinomial then makes
 * one pass that accumulates both the sum of the values and the product of their factorials from
 * FACT. Finally it divides the factorial of the sum by that product. A product of zero gives DIV0,
 * and a quotient that is not finite gives NUM.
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
import com.tf.spreadsheet.doc.func.standard.math.FACT;

/**
 * Returns the multinomial of a set of numbers.
 */
public class MULTINOMIAL extends Function {
	/**
	 * A single entry describes the whole variable-length argument list that CVFuncUtility flattens
	 * into one vector.
	 */
	private static final int[] paramClasses = { 6 };

	/**
	 * Creates a new MULTINOMIAL object.
	 */
	public MULTINOMIAL() {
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
			DoubleArrayParamConverter vc = getExtendedDoubleArrayParamConverter(aBook);
			vc.init(row, 2, 0);
			vc.setStringError(true);
			vc.setMissArgValueTo1(false);
			// The converter settings above must be applied first, because getDoubleParamVector
			// reads them while building the vector.
			IDerefVector ivList = CVFuncUtility.getDoubleParamVector(aBook, row, p, vc);
			result = new Double(multinomial(ivList));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	/**
	 * Calculates the multinomial.
	 * <p>
	 * Multinomial of arguments x0,x1,...xn
	 * <p>
	 * multinomial = fact(x0+x1+...xn)/(fact(x0)*fact(x1)*...*fact(xn))
	 * 
	 * @param dvList The DeRefvecter.
	 * @return Result.
	 * @throws FunctionException when have error.
	 */
	public static synchronized double multinomial(IDerefVector dvList) throws FunctionException {
		try {
			double denom = 1.0;
			double sum = 0.0;
			IDerefVector.Iterator iterator = dvList.iterator();

			while (iterator.hasNext()) {
				try {
					double arg = iterator.getDouble();
					// Each value is truncated to int before it enters both the sum and its
					// factorial, so 2.9 counts as 2 in both places; values that raise
					// SkipException add nothing.
					sum += (int) arg;
					denom *= FACT.fact((int) arg);
				} catch (SkipException e) {}
			}
			// For 2, 3 and 4, the sum is 9 and denom is 2!·3!·4! = 288, so 9!/288 = 362880/288 =
			// 1260.
			double result_ = FACT.fact((int) sum);
			// A zero product is reported as DIV0 instead of being divided into.
			if (denom == 0)
				throw new FunctionException(CVErr.DIV0);

			double result = result_ / denom;
			// An infinite or NaN quotient is reported as NUM rather than returned as a number.
			if (Double.isInfinite(result) || Double.isNaN(result))
				throw new FunctionException(CVErr.NUM);

			return result;
		} catch (FunctionException e) {
			throw e;
		}
	}
}
