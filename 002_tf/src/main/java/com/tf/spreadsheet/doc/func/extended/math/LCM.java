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
 * Returns the least common multiple of two or more numbers. The least common multiple is the
 * smallest positive integer that is a multiple of all the integer arguments number1, number2,
 * and so on. Use LCM to add fractions with different denominators.
 */
public class LCM extends Function {
	/**
	 * A single variadic array parameter class; missing arguments count as 1 so they leave the
	 * product unchanged.
	 */
	private static final int[] paramClasses = { 6 };

	/**
	 * Creates a new LCM object.
	 */
	public LCM() {
		missArg = MISS_ARG_AS_ONE;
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
			dapc.init(row, 2, 2);
			dapc.setStringError(true);
			IDerefVector dvList = CVFuncUtility.getDoubleParamVector(aBook, row, p, dapc);
			result = new Double(lcm(dvList));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final long lcm(IDerefVector dvList) throws FunctionException, SkipException {
		try {
			IDerefVector.Iterator iterator = dvList.iterator();

			int i = 0;
			long j = 0;
			while (iterator.hasNext()) {
				try {
					// Each value is truncated to long before the sign check, so -0.5 becomes 0 and
					// is accepted.
					long a_ = (long) iterator.getDouble();
					if (a_ < 0)
						throw new FunctionException(CVErr.NUM);

					j = (i == 0) ? a_ : lcm(j, a_);
					i++;
				} catch (SkipException e) {
					// skipped values are ignored
				}
			}
			// With no usable values the error is code 2, unlike the code 5 that GCD raises.
			if (i == 0)
				throw new FunctionException(CVErr.VALUE);

			return j;
		} catch (FunctionException e) {
			throw e;
		}
	}

	public static final long lcm(long a, long b) {
		// a*b is formed before dividing, so a large pair can overflow long; a zero operand makes
		// gcd nonzero when the other is nonzero, giving 0, and 0 with 0 divides by zero.
		return (long) ((a * b) / GCD.gcd(a, b));
	}
}
