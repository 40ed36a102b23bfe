package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

/**
 * Returns value from a table by searching a value in a first column of a vector table and returns a value in the same row from another column.
 * 
 * <br>Syntax:<br>
 * 	&nbsp;VLOOKUP(lookupValue,lookupVector,selectedIndexInt,lookupMode);
 * <br>
 *	 <br>LookupValue - Required. The value to search in the first column of lookupVector. LookupValue can be a value, a reference, or a substring.
 *	 <br>Lookup_vector - Required. Two or more columns of data. Ref should only be a reference that contains a range or a range name. 
 *	 <br>Selected_index_int - Required. The relative column number in a lookup_vector. 
 *	 <br>lookup_mode - Optional. True or omitted if you call about a rough match. 
 *						The first column of a vector table should be arranged in ascending order. If you call about an exact match, it is not required to sort.  
 * @param lookupValue
 * @param lookupVector
 * @param selectedIndexInt
 * @param lookupMode
 * @return the value in the same row as the found value in the first column, in the column selected_index_int column of the lookup_range row. 
 */
public class VLOOKUP extends Function {
	private static final int[] paramClasses = {
		1, 3,
		3, 1 };

	/**
	 * Differs from paramClasses only in the third slot, which is evaluated as a value here while
	 * paramClasses lists it as a reference.
	 */
	private static final int[] realParamClasses = {
		1, 3,
		1, 1 };

	public VLOOKUP() {
		this.missArgPolicy = 1;
		this.setparamDefIndex((byte) 58);
		this.setParamTypeIndex((byte) 23);
	}

	/**
	 * Returns the MissArg policy of the given parameter: MISS_ARG_AS_OMITTED,
	 * MISS_ARG_AS_FALSE or MISS_ARG_AS_N_A_ERR.
	 */
	public Object getMissArg(int argNo) {
		// Argument numbers are zero-based; only selected_index and lookup_mode have their own
		// policy.
		switch (argNo) {
			case 2:
				return MISS_ARG_AS_OMITTED;
			case 3:
				return MISS_ARG_AS_FALSE;
			case 0: // lookup_value
			case 1: // lookup_vector
			default:
				return MISS_ARG_AS_N_A_ERR;
		}
	}

	public int[] getParamClasses() {
		return paramClasses;
	}

	public int[] getRealParamClasses() {
		return realParamClasses;
	}

	public int getReturnClass() {
		return 1;
	}

	public boolean isPositionCalculatable() {
		return true;
	}

	protected final Object get(ABook bk, Object[] args, int col, int row,
		int xti, int rowCount, int colCount, byte type, boolean volat) {
		try {
			Object lookupValue;
			Object v;
			int selectedIndex;
			Object lookupVector;

			// params
			{
				// params[0] - lookupValue
				{
					lookupValue = args[0];
					if (lookupValue == null) {
						lookupValue = "";
					} else if ((lookupValue instanceof Boolean) || (lookupValue instanceof Double)) {
						// used as it is
					} else if (lookupValue instanceof String) {
						// Surrounding spaces are dropped so padded text compares equal to the
						// stored key.
						lookupValue = ((String) lookupValue).trim();
					} else if (lookupValue instanceof MissArg) {
						/*
						 * A missing "lookup_value" is looked up as an empty
						 * string.
						 */
						lookupValue = "";
					} else {
						/*
						 * We assume the args[0] is an error.
						 */
						return (IErr) lookupValue;
					}
				}

				// params[1] - lookupVector
				{
					v = args[1];
					if (v instanceof Object[][]) {
						lookupVector = (Object[][]) v;
					} else if (v instanceof CVRange) {
						// Checked before dereferencing because a range object may also carry an
						// error.
						if (v instanceof IErr) {
							return new CVErr(CVErr.REF);
						} else {
							try {
								lookupVector = CVFormulaOperation.dereference(
									bk, col, (CVRange) v);
							} catch (Exception ex) {
								return new CVErr(CVErr.NA);
							}
						}
					} else if ((v instanceof Boolean) || (v instanceof Double)
						|| (v instanceof String)) {
						/*
						 * In this case, it is a value. So create a 1x1
						 * array.
						 */
						lookupVector = new Object[][] { { v } };
					} else if (v instanceof MissArg) {
						/*
						 * In this case, create an array with one empty
						 * row.
						 */
						lookupVector = new Object[][] { {} };
					} else if (v instanceof IErr) {
						return (IErr) v;
					} else {
						// A null vector makes the column check below throw, which ends in the
						// generic error result.
						lookupVector = null;
					}
				}

				// params[2] - selectedIndex
				{
					v = args[2];
					// A multi-area region cannot give one column number.
					if (v instanceof CVRegion) {
						return new CVErr(CVErr.REF);
					} else if (v instanceof CVRange) {
						if (((CVRange) v).isSingleCell()) {
							double num = ParamConverter.typeToDouble(bk,
								bk.getOptions().is1904Date(), /*
																			 * doubleIfMissArg
																			 */false,
								CVFormulaOperation.dereference(bk, col, v, row, xti));
							selectedIndex = this.intValue(num);
						} else {
							/*
							 * If a 'selected_index' is a range reference of
							 * more than 1 cell, VLOOKUP returns an error.
							 */
							return new CVErr(CVErr.REF);
						}
					} else if (v instanceof Double) {
						selectedIndex = this.intValue((Double) v);
					} else if (v instanceof MissArg) {
						/*
						 * A missing 'selected_index' param. is taken as 0,
						 * so the returned value is always an error.
						 */
						selectedIndex = 0;
					} else if (v instanceof IErr) {
						return (IErr) v;
					} else {
						selectedIndex = 1;
					}

					// Column numbers start at 1, so 0 or less is rejected before the width check.
					if (selectedIndex <= 0) {
						return new CVErr(CVErr.VALUE);
					}

					// The column number must not exceed the table width, e.g. 3 on a two-column
					// table fails.
					if (lookupVector instanceof DerefArray) {
						if (selectedIndex > ((DerefArray) lookupVector).getSecondCount()) {
							return new CVErr(CVErr.REF);
						}
					} else {
						if (selectedIndex > ((Object[][]) lookupVector)[0].length) {
							return new CVErr(CVErr.REF);
						}
					}
				}
			}

			boolean incrementMatch; // lookup mode, the supplement

			// Only a call with all four arguments reads the mode; with three the approximate
			// search is used.
			if (args.length == 4) {
				// params[3] - lookupMode
				v = args[3];
				// When an value is empty, the 'lookup_mode' param can be
				// null, so null is allowed in this case.
				incrementMatch = ((v == null) || (v instanceof MissArg)) ? false
					: ParamConverter.typeToBoolean(true, v);
			} else {
				// default lookup mode is an increment mode.
				incrementMatch = true;
			}

			// vlookup
			{
				return (lookupVector instanceof DerefArray) ? vlookup(bk, lookupValue,
					(DerefArray) lookupVector, selectedIndex, incrementMatch)
					: vlookup(bk, lookupValue, (Object[][]) lookupVector, selectedIndex, incrementMatch);
			}
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
	}

	/**
	 * The core of vlookup function.
	 */
	public static final Object vlookup(ABook bk, Object v, Object[][] ref,
		int num, boolean incrementMatch) throws FunctionException {
		int row = ref.length;
		// Only the first column is copied into a one-column matrix so MATCH searches the keys
		// alone.
		Object[][] mat = (Object[][]) Array.newInstance(Object.class, new int[] {
			row, 1 });
		for (int i = 0; i < ref.length; i++) {
			mat[i][0] = ref[i][0];
		}

		int index;
		if (incrementMatch) {
			index = MATCH.incrementMatch(bk, v, mat);
		} else {
			index = MATCH.normalMatch(bk, v, mat);
		}

		Object result = null;
		try {
			// MATCH returns a 1-based position; an index outside the table throws and leaves null
			// as the result.
			result = HLOOKUP.prepareReturn(ref[index - 1][num - 1]);
		} catch (Exception ex) {
		}

		return result;
	}

	public static final Object vlookup(ABook bk, Object v, DerefArray ref,
		int num, boolean incrementMatch) throws FunctionException {
		// The first column of the dereferenced array is searched, as with the plain matrix.
		DerefVector dv = ref.getVector(0, false);
		int index;
		if (incrementMatch) {
			index = MATCH.incrementMatch(bk, v, dv);
		} else {
			index = MATCH.normalMatch(bk, v, dv);
		}

		Object result = null;
		try {
			result = HLOOKUP.prepareReturn(ref.get(index - 1, num - 1));
		} catch (Exception ex) {
		}

		return result;
	}
}
