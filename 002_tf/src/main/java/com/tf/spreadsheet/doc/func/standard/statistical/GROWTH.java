package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.TREND;

/**
 * GROWTH()
 *
 * Calculates predicted exponential growth by using existing data. The function returns
 * the y-values for a series of new x-values that you specify by using existing x-values
 * and y-values. You can also use the GROWTH worksheet function to fit an exponential
 * curve to existing x-values and y-values.
 */
public class GROWTH extends Function {

	private static final int[] paramClasses = { 3, 3, 3, 3 };

	/**
	 * Real parameter classes differ from the declared ones for the last two arguments.
	 */
	private static final int[] realParamClasses= { 3, 3, 1, 1 };


	public GROWTH() {

		missArgPolicy = 1;
		setparamDefIndex((byte) 96);
		setParamTypeIndex((byte) 32);
	}


	public Object getMissArg(int index) {

		// A missing known_y's is an error; a missing fourth argument (const) defaults to true; the
		// others are treated as omitted.
		if (index == 0) {
			return MISS_ARG_AS_VALUE_ERR;

		} else if (index == 3) {
			return MISS_ARG_AS_TRUE;
		}
		return MISS_ARG_AS_OMITTED;
	}


	public int[] getParamClasses() {

		return paramClasses;
	}


	public int[] getRealParamClasses() {

		return realParamClasses;
	}


	public int getReturnClass() {

		return 2;
	}


	public boolean isArrayOperator() {

		return true;
	}


	protected final Object get(final ABook book, Object[] params, int dr, int dc, int sr, int sc, int ext,
							   byte paramType, boolean isSharedFormula) {
		Object ret;

		try {
			DerefArray knownYs = null;
			DerefArray knownXs = null;
			DerefArray newXs = null;
			boolean ctByCol = true;

			knownYs = Statistics.getDerefArray(book, dr, params[0]);

			if (params.length > 1) {
				// An omitted known_x's stays null and is replaced below by the series 1..n sized
				// from known_y's.
				if ((params[1] == null) || (params[1] instanceof MissArg)) {
					knownXs = null;

				} else {
					knownXs = Statistics.getDerefArray(book, dr, params[1]);
				}

				if (params.length > 2) {
					if ((params[2] == null) || (params[2] instanceof MissArg)) {
						newXs = null;

					} else {
						newXs = Statistics.getDerefArray(book, dr, params[2]);
					}

					if (params.length > 3) {
						// Only an explicit MissArg defaults const to true; any other value is
						// dereferenced and coerced to boolean.
						if (params[3] instanceof MissArg) {
							ctByCol = true;

						} else {
							Object obj = CVFormulaOperation.dereference(
									100,
									book,
									dr,
									(byte) 64,
									params[3],
									0,	// sr
									0	// sc
									);

							ctByCol = ParamConverter.typeToBoolean(false, obj);
						}
					}
				}
			}

			NumberConverter nc = new NumberConverter() {
				// Error values inside the arrays are rethrown with their own error code, so the
				// caller sees the cell's error instead of a generic one.
				public double convert(Object obj) throws FunctionException {
					// Uses the workbook's 1904 date setting so date-valued cells convert to the
					// right serial number.
					boolean b1904 =book.getOptions().is1904Date();
					if (obj instanceof IErr) {
						throw new FunctionException(((IErr)obj).getValue());
					}
					return ParamConverter.typeToDouble(book, b1904, false, false, obj);
				}
			};

			knownYs.setNumberConverter(nc);

			// Default x-values must be built after known_y's is resolved because their length
			// comes from it.
			if (knownXs == null) {
				knownXs = Statistics.makeSerialVectorDerefArray( Statistics.getSerialVectorSize(knownYs));
			}

			knownXs.setNumberConverter(nc);

			// Without new_x's, the fit is evaluated at the known x-values, so both names refer to
			// the same array.
			if (newXs == null) {
				newXs = knownXs;

			} else {
				newXs.setNumberConverter(nc);
			}

			ret = growth(knownYs, knownXs, newXs, ctByCol);

		} catch (FunctionException ex) {
			ret = new CVErr(ex.getErrorType());

		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			ret = new CVErr(CVErr.VALUE);
		}

		return ret;
	}


	public static Object[][] growth(DerefArray knownYs, DerefArray knownXs, DerefArray newXs, boolean ctByCol)
			throws FunctionException {

		// Exponential fit via a linear trend on converted y-values; mode 0 turns y into its log
		// form, and mode 1 below converts the predicted values back.
		Object[][] newYs = TREND.trend(Statistics.convertExpLog(knownYs, 0), knownXs, newXs, ctByCol);
		newYs = Statistics.convertExpLog(newYs, 1);

		// A first predicted value that is not a number (from a known y at or below zero, which has
		// no log) is treated as a failed fit and reported as error 5.
		if ((newYs[0][0] instanceof Double) && ((Double)newYs[0][0]).isNaN()) {
			throw new FunctionException(CVErr.NUM);
		}

		return newYs;
	}
}
