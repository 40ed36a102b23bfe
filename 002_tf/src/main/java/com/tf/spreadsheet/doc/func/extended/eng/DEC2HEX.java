/*
 * Evaluates the DEC2HEX spreadsheet function. It reads a decimal number as a long and an optional
 * places count, then returns RadixConverter's hexadecimal text. Errors are returned as CVErr
 * values.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DEC2HEX extends Function {


	private static final int[] paramClasses = {3, 3};
	private static final int[] realParamClasses = {1, 1};

	public DEC2HEX() {

		missArg = MISS_ARG_AS_OMITTED;
		setparamDefIndex((byte) 6);
		setParamTypeIndex((byte) 1);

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

	protected final Object get(ABook book, Object[] aobjParam, int col, int row, int sheet, int relColFlags, int relRowFlags, byte relReferenceFlag, boolean yaxisFlag) {
		Object retValue = null;

		try {
			DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
			converter.init(col, row, sheet, 0, 0);

			// No range check is made here; the long value goes straight to RadixConverter.
			long dec = longValue(converter.getDoubleValue(aobjParam[0]));

			if (aobjParam.length == 2) {
				String result = null;
				// A missing places argument is treated like an omitted one.
				if (aobjParam[1] instanceof MissArg) {
					result = RadixConverter.dec2hex(dec);
				} else {
					// Unlike DEC2BIN, places is passed on without a sign check.
					int places = intValue(converter.getDoubleValue(aobjParam[1]));

					result = RadixConverter.dec2hex(dec, places);
				}
				retValue = result;
			} else {
				retValue = RadixConverter.dec2hex(dec);
			}
			
		} catch (FunctionException fe) {
			// FunctionException keeps its error code, while other throwables are logged and
			// reported as VALUE.
			retValue = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retValue = new CVErr(CVErr.VALUE);
		}

		return retValue;
	}
}
