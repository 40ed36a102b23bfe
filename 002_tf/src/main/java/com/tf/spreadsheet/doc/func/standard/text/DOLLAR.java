/*
 * Formats a number as dollar text. get reads the value and an optional decimals count (default 2)
 * and calls dollar. dollar rounds the value, extracts its digits, groups and completes them
 * through FIXED, prefixes a dollar sign and wraps negative values in parentheses. Unlike CURRENCY,
 * the symbol, its position and the negative form do not depend on the locale.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;

import java.util.Locale;

public class DOLLAR extends Function {
	private static final int[] paramClasses = { 1, 1 };

	public DOLLAR() {
		setparamDefIndex((byte)6); // Parmater Name Index
		setParamTypeIndex((byte)1); // Paramater Type Index
	}

	public int[] getParamClasses() {
		return paramClasses;
	}

	public int getReturnClass() {
		return 1;
	}

	/**
	 * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
	 */
	public boolean isPositionCalculatable() {
		return true;
	}

	/**
	 * Gets a specific cell or name position.
	 */
	protected final Object get(ABook book, Object[] params, int bookIndex,
			int selectedPosition, int sheetIndex, int targetPosition,
			int layoutIndex, byte parentTokenClass, boolean arrayCalculated) {
		Object rv = null;

		try {
			DoubleParamConverter doubleParamConverter = getDoubleParamConverter(book);
			doubleParamConverter.init(bookIndex, selectedPosition, sheetIndex);

			double value = doubleParamConverter.getDoubleValue(params[0]);
			int decimals = 2;

			if (params.length == 2) {
				// A supplied decimals argument replaces the default of 2, converted through
				// intValue.
				decimals = intValue(new Double(doubleParamConverter
						.getDoubleValue(params[1])));
			}
			
			Locale lc = TFLocale.getApplicationLocale();
			rv = dollar(value, decimals, lc);
		} catch (FunctionException e) {
			rv = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			rv = new CVErr(CVErr.VALUE);
		}

		return rv;
	}

	/**
	 * Calculates a DOLLAR value.
	 */
	private String dollar(double value, int decimals, Locale locale) throws FunctionException {
		try {
			if (decimals > 127) {
				throw new FunctionException(CVErr.VALUE);
			}

			// Zero or negative decimals, or a value with a fraction, trigger ROUND; if rounding
			// fails the value falls back to 0.
			if (decimals <= 0 || value % 1.0 != 0) {
				try {
					value = ROUND.round(value, decimals);
				} catch (FunctionException e) {
					value = 0;
				}
			}

			// Negative decimals become 0 fraction digits for the extractor.
			int digits =  (decimals < 0)? 0 : decimals;

			StringBuffer formula = new StringBuffer();
			NumberCharExtractor extractor = new NumberCharExtractor(
					value, false, 0, digits);
			char[] result = extractor.toExcelGeneralFormatChar();
			// For negative values the first character of the extracted text is dropped, so the
			// negative form below is built from the remaining digits alone.
			if (value < 0) {
				char[] tempResult = new char[result.length - 1];
				System.arraycopy(result, 1, tempResult, 0, tempResult.length);
				result = tempResult;
			}

			FIXED.insertComma(result, formula, decimals);
			FIXED.updateFraction(formula, decimals);
			
			String text = "$" + formula.toString();
			// Negative values come out in the form ($D) and positive values as $D, where D is the
			// grouping and fraction text produced by FIXED.
			return (value < 0) ? "(" + text + ")" : text;
		} catch (FunctionException e) {
			throw e;
		}
	}

}
