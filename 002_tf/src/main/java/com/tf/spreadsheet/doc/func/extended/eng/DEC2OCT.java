/*
 * Evaluates the DEC2OCT spreadsheet function. It reads a decimal number as a long, checks its
 * range, and returns RadixConverter's octal text, with or without a places count. Failures are
 * returned as CVErr values.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DEC2OCT 함수 구현 클래스
 * 
 */
public class DEC2OCT extends Function {

	private static final int[] paramClasses = { 3, 3 };
	private static final int[] realParamClasses = { 1, 1 };

	public DEC2OCT() {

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

			long dec = longValue(converter.getDoubleValue(aobjParam[0]));

			// The accepted range is -2^29 through 2^29 - 1. Values outside it return NUM at once,
			// without reaching RadixConverter.
			if ((dec < -536870912) || (dec > 536870911)) {
				return new CVErr(CVErr.NUM);
			}

			if (aobjParam.length == 2) {
				String result = null;
				// A missing places argument takes the default conversion, just like an omitted
				// one.
				if (aobjParam[1] instanceof MissArg) {
					result = RadixConverter.dec2oct(dec);
				} else {
					// The places count is passed on without a sign check.
					int places = intValue(converter.getDoubleValue(aobjParam[1]));
					result = RadixConverter.dec2oct(dec, places);
				}
				retValue = result;
			} else {
				retValue = RadixConverter.dec2oct(dec);
			}

		} catch (FunctionException fe) {
			// FunctionException keeps its own code, and any other throwable is logged and reported
			// as VALUE.
			retValue = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retValue = new CVErr(CVErr.VALUE);
		}

		return retValue;
	}
}
