/*
 * Reports whether a number is odd by converting its one argument to a double and negating
 * ISEVEN.iseven. Both functions therefore share the same truncation: the sign and fractional part
 * are dropped before the parity test.
 */
package com.tf.spreadsheet.doc.func.extended.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ISODD extends Function {
	/**
	 * Single argument slot, matching the one value read from p[0].
	 */
	private static final int[] paramClasses = { 3 };
	private static final int[] realParamClasses = { 1 };

	/**
	 * Creates a new ISODD object.
	 */
	public ISODD() {
		setparamDefIndex((byte) 0);
		setParamTypeIndex((byte) 1);
	}

	/*
	 * @see Function#getParamClasses()
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}

	public int[] getRealParamClasses() {
		return realParamClasses;
	}

	/*
	 * @see Function#getReturnClass()
	 */
	public int getReturnClass() {
		return 1;
	}

	/*
	 * @see Function#get(ABook, Object[], int, int, int, int, int, byte, boolean)
	 */
	protected final Object get(ABook aBook, Object[] p, int row, int col, int sheetID, int linkID, int vectorType, byte resultScale, boolean isNameFormula) {
		Object result;
		try {
			DoubleParamConverter dpc = getExtendedDoubleParamConverter(aBook);
			dpc.init(row, col, sheetID, 0, 0);

			double number = dpc.getDoubleValue(p[0]);

			// Because this is the negation of ISEVEN's test, -3.9 truncates to 3 and yields TRUE,
			// while 2.5 truncates to 2 and yields FALSE.
			result = new Boolean(ISEVEN.iseven(number) == false);
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}
}
