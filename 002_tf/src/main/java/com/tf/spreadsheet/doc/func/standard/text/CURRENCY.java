/*
 * Formats a number as currency text. get reads the value and an optional decimals count, picks a
 * locale-dependent default when decimals is omitted, and passes both with the application locale
 * to dollar. dollar rounds the value, extracts its digits with NumberCharExtractor, and groups and
 * completes the fraction through FIXED.insertComma and FIXED.updateFraction. It then places the
 * FormulaSymbols currency symbol before or after the digits and marks negatives in a
 * locale-specific way.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;

import java.util.Locale;

public class CURRENCY extends Function {
	private static final int[] paramClasses = { 1, 1 };

	public CURRENCY() {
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

			Locale lc = TFLocale.getApplicationLocale();

			if (params.length == 2) {
				// The decimals argument is converted through intValue, and a supplied value always
				// overrides the locale default.
				decimals = intValue(new Double(doubleParamConverter
						.getDoubleValue(params[1])));		
			} else {
				// Without a decimals argument, Korean, Japanese and Chinese locales show no decimals
				// by default, while other locales show 2.
				if (lc.getLanguage().equals("ko")
						|| lc.getLanguage().equals("ja")
						|| lc.getLanguage().equals("zh")) {
					decimals = 0;
				}
			}
			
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
			// More than 127 decimals is rejected with VALUE; negative decimals are allowed and are
			// passed on to ROUND.
			if (decimals > 127) {
				throw new FunctionException(CVErr.VALUE);
			}

			// Rounding runs for zero or negative decimals, or when the value has a fraction; a
			// whole value with positive decimals, such as 12.0 with 2, skips it. If ROUND fails,
			// the value becomes 0.
			if (decimals <= 0 || value % 1.0 != 0) {
				try {
					value = ROUND.round(value, decimals);
				} catch (FunctionException e) {
					value = 0;
				}
			}

			// The extractor never gets a negative digit count; decimals of -2 give 0 fraction
			// digits.
			int digits =  (decimals < 0)? 0 : decimals;
			
			StringBuffer formula = new StringBuffer();
			NumberCharExtractor extractor = new NumberCharExtractor(
					value, false, 0, digits);
			char[] result = extractor.toExcelGeneralFormatChar();
			// For negative values the first character of the extracted text is dropped, and the
			// negative form is rebuilt around the remaining digits below.
			if (value < 0) {
				char[] tempResult = new char[result.length - 1];
				System.arraycopy(result, 1, tempResult, 0, tempResult.length);
				result = tempResult;
			}
			
			FormulaSymbols fs  = new FormulaSymbols();
			String symbol = fs.getCurrencySymbol();
			boolean isHead = fs.isCurrencySymbolAtHeadPosition();
			if (isHead) {
				FIXED.insertComma(result, formula, decimals);
				FIXED.updateFraction(formula, decimals);
				// With a leading symbol S and grouped digits D, a negative value reads S-D for
				// Chinese in China, -SD for Korean or Japanese, and (SD) for every other locale.
				if (value < 0) {
					if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) {
						formula = new StringBuffer((symbol + "-" + formula.toString()));
					} else if (locale.getLanguage().equals("ko") || locale.getLanguage().equals("ja")) {
						formula = new StringBuffer(("-" + symbol + formula.toString()));
					} else  {
						formula = new StringBuffer(("(" + symbol + formula.toString() + ")"));
					}
				} else {
					formula = new StringBuffer(symbol + formula.toString());
				}
			} else {
				FIXED.insertComma(result, formula, decimals);
				FIXED.updateFraction(formula, decimals);
				// A trailing symbol always uses the parenthesised (DS) form for negative values,
				// whatever the locale.
				if (value < 0) {
					formula = new StringBuffer(("(" + formula.toString() +symbol + ")"));
				} else {
					formula = formula.append(symbol);
				}
			}
			
			return formula.toString();
		} catch (FunctionException e) {
			throw e;
		}
	}
}
