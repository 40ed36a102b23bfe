/*
 * Evaluates the DEC2BIN spreadsheet function. It reads the decimal number and an optional bit
 * count through the book's double converter and delegates the text conversion to RadixConverter.
 * Invalid input becomes a CVErr value instead of an exception.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DEC2BIN extends Function {

	private static final int[] paramClasses = {3, 3};
	private static final int[] realParamClasses = {1, 1};
	
	public DEC2BIN() {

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
			
			// The first argument is converted to a double and then to an int before the range
			// check below.
			int dec = intValue(converter.getDoubleValue(aobjParam[0]));

			// 범위 -512 ~ 511 까지가 유효한 값
			if ((dec < -512) || (dec > 511)) {
				return new CVErr(CVErr.NUM);
			}

			if (aobjParam.length == 2) {
				String result = null;
				// A missing second argument takes the same path as omitting it, using the
				// one-argument conversion.
				if (aobjParam[1] instanceof MissArg) {
					result = RadixConverter.dec2bin(dec);
				} else {
					int bits = intValue(converter.getDoubleValue(aobjParam[1]));
					// The bit count must be at least 1; zero or negative counts raise NUM.
					if (bits > 0) {
						result = RadixConverter.dec2bin(dec, bits);
					} else {
						throw new FunctionException(CVErr.NUM);
					}
				}
				retValue = result;
			} else {
				retValue = RadixConverter.dec2bin(dec);
			}
			
		} catch (FunctionException fe) {
			// FunctionException keeps its own error code, while any other throwable is logged and
			// reported as VALUE.
			retValue = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retValue = new CVErr(CVErr.VALUE);
		}

		return retValue;
	}
}
