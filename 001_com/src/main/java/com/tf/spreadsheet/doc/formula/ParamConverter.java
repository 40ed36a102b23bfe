package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Converts the operands of the calculator and of the functions into numbers, logicals and
 * texts as the formula rules want them. A value that cannot be converted raises #VALUE!
 * (FunctionException with the error index), an error value raises its own error.
 */
public final class ParamConverter {

	/**
	 * Static helpers only; no instances.
	 */
	private ParamConverter() {
	}

	/**
	 * The value as a number; see {@link #typeToDouble(ABook, boolean, boolean, boolean, Object)}.
	 * With noText set, texts and logicals both give #VALUE!.
	 */
	public static double typeToDouble(ABook book, boolean is1904, boolean noText, Object value)
			throws FunctionException {
		// noText is used for both flags, so texts and logicals are refused together.
		return typeToDouble(book, is1904, noText, noText, value);
	}

	/**
	 * The value as a number. A blank or a missing argument is 0, a logical is 1 or 0 and a text is
	 * read as a number, percentage, date or time as a cell input would be. An array gives its first
	 * element.
	 *
	 * @param noText    a text gives #VALUE! instead of being read
	 * @param noLogical a logical gives #VALUE! instead of 1 or 0
	 */
	public static double typeToDouble(ABook book, boolean is1904, boolean noText, boolean noLogical, Object value)
			throws FunctionException {
		// An array operand counts as its top-left element.
		Object v = firstElement(value);
		// Any Number, Integer or Double, is taken as is.
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		} else if (v == null || v instanceof MissArg) {
			return 0.0;
		} else if (v instanceof Boolean) {
			if (noLogical) {
				throw new FunctionException(IErrorValues.ERROR_VALUE);
			}
			return booleanToDouble(((Boolean) v).booleanValue());
		} else if (v instanceof String) {
			if (noText) {
				throw new FunctionException(IErrorValues.ERROR_VALUE);
			}
			return stringToDouble(book, is1904, (String) v);
		} else if (v instanceof IErr) {
			throw new FunctionException(((IErr) v).getValue());
		}
		throw new FunctionException(IErrorValues.ERROR_VALUE);
	}

	/**
	 * Reads a text as a number, percentage, fraction, date or time.
	 */
	public static double stringToDouble(ABook book, boolean is1904, String text) throws FunctionException {
		// A text that is empty after trimming gives #VALUE!, unlike a blank cell, which gives 0.
		String s = text.trim();
		if (s.length() > 0) {
			try {
				// Number first, so a text that reads as both a number and a date is a number. The
				// parsers report failure by a RuntimeException.
				book.m_numberParser.parse(s.toCharArray());
				return book.m_numberParser.getNumber();
			} catch (RuntimeException e) {
				// not a number; a date or time is tried next
			}
			try {
				return book.m_dateTimeParser.parse(s, is1904);
			} catch (RuntimeException e) {
				// no date or time either
			}
		}
		throw new FunctionException(IErrorValues.ERROR_VALUE);
	}

	public static double booleanToDouble(boolean value) {
		return value ? 1.0 : 0.0;
	}

	/**
	 * The value as a logical. A number is TRUE unless it is 0, a blank or missing argument is
	 * FALSE and an array gives its first element.
	 *
	 * @param acceptText the texts TRUE and FALSE (in the locale's or the default words) are read;
	 *                   otherwise every text gives #VALUE!
	 */
	public static boolean typeToBoolean(boolean acceptText, Object value) throws FunctionException {
		Object v = firstElement(value);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue();
		} else if (v instanceof Number) {
			// Any non-zero value is TRUE, negatives and fractions included: -0.5 gives TRUE.
			return ((Number) v).doubleValue() != 0;
		} else if (v == null || v instanceof MissArg) {
			return false;
		} else if (v instanceof String && acceptText) {
			String s = ((String) v).trim();
			// The locale's words and the default ones are both accepted, after trimming and
			// ignoring case. Any other text falls through to #VALUE!.
			if (s.equalsIgnoreCase(LogicalValues.getTrue()) || s.equalsIgnoreCase(LogicalValues.getDefaultTrue())) {
				return true;
			}
			if (s.equalsIgnoreCase(LogicalValues.getFalse()) || s.equalsIgnoreCase(LogicalValues.getDefaultFalse())) {
				return false;
			}
		} else if (v instanceof IErr) {
			throw new FunctionException(((IErr) v).getValue());
		}
		throw new FunctionException(IErrorValues.ERROR_VALUE);
	}

	/**
	 * The value as a text: a number as the General format shows it, a logical as TRUE or FALSE,
	 * a blank as the empty text.
	 */
	public static String typeToString(ABook book, Object value) throws FunctionException {
		Object v = firstElement(value);
		if (v instanceof String) {
			return (String) v;
		} else if (v instanceof Number) {
			// The same General-format text as NumPtgNode.getCharacters.
			return new String(new NumberCharExtractor(((Number) v).doubleValue(), false).toExcelGeneralFormatChar());
		} else if (v instanceof Boolean) {
			return LogicalValues.getLogicalValue((Boolean) v);
		} else if (v == null || v instanceof MissArg) {
			return "";
		} else if (v instanceof IErr) {
			throw new FunctionException(((IErr) v).getValue());
		}
		throw new FunctionException(IErrorValues.ERROR_VALUE);
	}

	/**
	 * A text that reads as a number becomes that number, any other stays the text.
	 */
	public static Object convertStringToNumberAsPossible(ABook book, String text) {
		try {
			// Dates in the text follow the book's 1904 setting.
			return new Double(stringToDouble(book, book.getOptions().is1904Date(), text));
		} catch (FunctionException e) {
			return text;
		}
	}

	/**
	 * Each row keeps its own length, so a jagged input stays jagged, and an empty input gives an
	 * empty result.
	 */
	public static Object[][] double2DToObject2D(double[][] values) {
		Object[][] result = new Object[values.length][];
		for (int i = 0; i < values.length; i++) {
			result[i] = new Object[values[i].length];
			for (int j = 0; j < values[i].length; j++) {
				result[i][j] = new Double(values[i][j]);
			}
		}
		return result;
	}

	/**
	 * The cells of the range on the sheet, read as numbers by
	 * {@link #typeToDouble(ABook, boolean, boolean, Object)}.
	 */
	public static DerefArray rangeToDouble(final ABook book, int sheetIndex, CVRange range, final boolean noText,
			final boolean is1904) {
		DerefArray array = new DerefArray(book.getSheet(sheetIndex), range);
		// The parameters are final so the anonymous converter can use them. Every cell goes
		// through typeToDouble with noText for both texts and logicals.
		array.setNumberConverter(new NumberConverter() {
			public double convert(Object value) throws FunctionException {
				return typeToDouble(book, is1904, noText, value);
			}
		});
		return array;
	}

	/**
	 * The first element of an array operand, or the value itself.
	 */
	private static Object firstElement(Object value) {
		// Every array form must have at least one element, since [0][0] or (0, 0) is read.
		if (value instanceof ContentArray) {
			return ((ContentArray) value).getArray()[0][0];
		} else if (value instanceof Object[][]) {
			return ((Object[][]) value)[0][0];
		} else if (value instanceof DerefArray) {
			return ((DerefArray) value).get(0, 0);
		}
		return value;
	}
}
