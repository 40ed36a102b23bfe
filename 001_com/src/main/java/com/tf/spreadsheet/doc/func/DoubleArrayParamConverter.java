/*
 * Turns a function's parameter list into one flat array of doubles for numeric spreadsheet
 * functions. Callers first call an init overload to set the sheet, offsets and parameters, then
 * getDoubleValues walks each parameter. It sends scalars to convertLogical, convertString,
 * convertNumber, convertErr or the missing-argument rules, and expands arrays, regions and ranges
 * into their element values. Masks from the base class choose, per kind of value, whether to skip
 * it, convert it, raise an error or substitute a user-defined value. m_externalMask governs values
 * passed directly, m_internalMask governs values found inside arrays and cells, and the
 * validateExternal methods apply the external rules to one value at a time without flattening.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.ICellSelectionType;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.INumberConverter;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.util.NumberParser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts parameters to double values.
 * One of the init methods should be called before getDoubleValues().
 */
public class DoubleArrayParamConverter extends NumberParamConverter implements ICellSelectionType, INumberConverter {

	/**
	 * Parameters stored by the latest init call and read by getDoubleValues; the single-parameter
	 * overloads wrap their value in a one-element array.
	 */
	private Object[] m_objs;

	public DoubleArrayParamConverter(ABook book, int fullFuncOpcode, int fullFixedIndex, boolean isRergionCalc, boolean immMulti, boolean isLanCalc) {
		super(book, fullFuncOpcode, fullFixedIndex, isRergionCalc, immMulti, isLanCalc);
	}

	/**
	 * Fixes the three flags to true, false and false, so getDoubleValues accepts regions instead
	 * of raising the reference error.
	 */
	public DoubleArrayParamConverter(ABook book, int fullFuncOpcode, int fullFixedIndex) {
		super(book, fullFuncOpcode, fullFixedIndex, true, false, false);
	}

	/**
	 * Offsets go to the base init; m_objs is replaced on each call, so a converter holds only one
	 * parameter list at a time.
	 */
	public void init(int sheetId, Object[] params, int colOffset, int rowOffset) {
		init(sheetId, colOffset, rowOffset);
		m_objs = params;
	}

	public void init(int sheetId, Object[] params) {
		init(sheetId, 0, 0);
		m_objs = params;
	}

	public void init(int sheetId, Object param) {
		init(sheetId, 0, 0);
		m_objs = new Object[] { param };
	}

	/**
	 * Keeps the sheet number already stored in m_sheetNum rather than taking one as an argument.
	 */
	public void init(Object param, int colOffset, int rowOffset) {
		init(m_sheetNum, new Object[] { param }, colOffset, rowOffset);
	}

	public void init(int sheetId, Object param, int colOffset, int rowOffset) {
		init(sheetId, new Object[] { param }, colOffset, rowOffset);
	}

	/**
	 * Returns a new array with dbs followed by paramDbs and changes neither input, so appending an
	 * array of 3 to an array of 2 gives a fresh array of 5 in that order.
	 */
	protected double[] addDblArray(double[] dbs, double[] paramDbs)
	{
		double[] results = new double[dbs.length + paramDbs.length];
		System.arraycopy(dbs, 0, results, 0, dbs.length);
		System.arraycopy(paramDbs, 0, results, dbs.length, paramDbs.length);
	
		return results;
	}

	/**
	 * Requires an init call first, since m_objs is read directly. A parameter of any type not
	 * tested below adds nothing. A SkipException from a conversion drops only that parameter,
	 * while a FunctionException ends the whole call.
	 */
	public double[] getDoubleValues() throws FunctionException {
		double[] results = new double[0];
		List objList = new LinkedList();

		for (int i = 0; i < m_objs.length; i++) {
			try {
				Object obj = m_objs[i];
				// A dereferenced array is replaced by its source, so the type tests below see the
				// underlying value.
				if (obj instanceof DerefArray)
					obj = ((DerefArray)obj).getSource();
				
				if (obj instanceof Boolean) {
					objList.add(convertLogical(m_externalMask, (Boolean) obj));
				} else if (obj instanceof String) {
					objList.add(convertString(m_externalMask, (String) obj, false));
				} else if (obj instanceof Number) {
					objList.add(convertNumber(m_externalMask, (Number) obj));
				} else if (obj instanceof IErr) {
					objList.add(convertErr(m_externalMask, (IErr) obj));
				} else if (obj instanceof MissArg) {
					// Missing-argument bits are tested in order: skip, then 0/1 value, then error,
					// then user value. For example, with only 0x20000000 set and m_isMissArgValue1
					// true, the missing argument contributes 1.0. With none of the bits set,
					// IllegalArgumentException is thrown.
					if ((m_externalMask & 0x10000000) != 0)
						throw SkipException.SKIP_EXCEPTION;

					Double dbl = null;

					if ((m_externalMask & 0x20000000) != 0)
						dbl = new Double(m_isMissArgValue1 ? 1 : 0);
					else if ((m_externalMask & 0x40000000) != 0)
						throw new FunctionException(m_missArgErr);
					else if ((m_externalMask & 0x80000000) != 0)
						dbl = new Double(m_missArgUserDefinedValue);
					else
						throw new IllegalArgumentException();

					objList.add(dbl);
				} else if (obj instanceof Object[][]) {
					Object[][] objs2d = (Object[][]) obj;

					// Array literals follow the external array bits: skip or error come first,
					// then 0x200000 expands every element through convertObjectArray with the
					// internal mask, while 0x800000 replaces the whole array with one user-defined
					// value.
					if ((m_externalMask & 0x100000) != 0)
						throw SkipException.SKIP_EXCEPTION;
					else if ((m_externalMask & 0x400000) != 0)
						throw new FunctionException(m_arrayErr);
					
					double[] rets = null;
					if ((m_externalMask & 0x200000) != 0)
						rets = convertObjectArray(objs2d);
					else if ((m_externalMask & 0x800000) != 0)
						rets = new double[] { m_arrayUserDefinedValue };
					else
						throw new IllegalArgumentException();

					for (double d : rets)
						objList.add(d);
				} else if (obj instanceof CVRegion) {
					// Regions get the reference error unless region calculation is enabled, and
					// this check comes before any range bits are read; otherwise each range inside
					// is converted in turn.
					if (!m_isRegionCalc)
						throw new FunctionException(m_refErr);

					CVRegion reg = (CVRegion) obj;
					for (double d : convertExternalRegion(reg))
						objList.add(d);
				} else if (obj instanceof CVRange) {
					// A single range, including a 3D one, goes through the external range bits and
					// may expand to many cell values.
					for (double d : convertExternalRange((CVRange) obj))
						objList.add(d);
				}
			} catch (SkipException e) {
				// do nothing
			}
		}

		// Unboxes the collected Double values into the primitive result array in list order.
		double internalResults[] = new double[objList.size()];
		Iterator it = objList.iterator();
		for (int i = 0; it.hasNext(); i++) {
			internalResults[i] = ((Number) it.next()).doubleValue();
		}
		// Every result, scalar or expanded, is added to objList as its parameter is read, so the
		// output keeps the parameter order. For parameters (1, A1:A2, 2) the output is 1, A1, A2,
		// 2.
		results = (null != results) ? addDblArray(results, internalResults) : internalResults;
		return results;
	}

	/**
	 * Applies the external array bits without expanding: it returns the array itself when it is to
	 * be converted, or the user-defined value as a Double.
	 */
	final Object validateExternalArray(Object[][] objs2d) throws SkipException, FunctionException {
		if ((m_externalMask & 0x100000) != 0)
			throw SkipException.SKIP_EXCEPTION;
		else if ((m_externalMask & 0x400000) != 0)
			throw new FunctionException(m_arrayErr);
		
		if ((m_externalMask & 0x200000) != 0)
			return objs2d;
		else if ((m_externalMask & 0x800000) != 0)
			return new Double(m_arrayUserDefinedValue);

		throw new IllegalArgumentException();
	}

	/**
	 * convert the region
	 */
	private double[] convertExternalRegion(CVRegion reg) throws SkipException, FunctionException {
		// Converts the region's ranges in index order and joins the results; a region with no
		// ranges gives an empty array. A SkipException from any range propagates, so
		// getDoubleValues drops the whole region.
		double[] results = new double[0];
		for (int i = 0; i < reg.getRefCount(); i++)
			results = addDblArray(results, convertExternalRange(reg.getRef(i)));
		return results;
	}

	final CVRegion validateExternalRegion(final CVRegion region) throws SkipException, FunctionException
	{
		// Only checks the region flag; the region is returned unchanged for the caller to process.
		if (!m_isRegionCalc)
			throw new FunctionException(m_refErr);
		
		return region;
	}

	/**
	 * convert the range.
	 */
	private double[] convertExternalRange(CVRange range) throws SkipException, FunctionException {
		double[] results = null;

		// Range bits: 0x10000 skips, 0x40000 raises the reference error, then 0x20000 reads the
		// cells through convertRef and 0x80000 substitutes one user value. With neither of the
		// last two set, results stays null.
		if ((m_externalMask & 0x10000) != 0)
			throw SkipException.SKIP_EXCEPTION;
		else if ((m_externalMask & 0x40000) != 0)
			throw new FunctionException(m_refErr);
		
		if ((m_externalMask & 0x20000) != 0)
			results = convertRef(range);
		else if ((m_externalMask & 0x80000) != 0)
			results = new double[] { m_refUserDefinedValue };

		if (null ==  results)
			throw new IllegalArgumentException();
		
		return results;
	}
	

	/**
	 * Applies the same range checks as convertExternalRange, but returns the range itself instead
	 * of reading its cells.
	 */
	final Object validateExternalRange(CVRange range) throws SkipException, FunctionException {
		
		if ((m_externalMask & 0x10000) != 0)
			throw SkipException.SKIP_EXCEPTION;
		else if ((m_externalMask & 0x40000) != 0)
			throw new FunctionException(m_refErr);
		
		if ((m_externalMask & 0x20000) != 0)
			return range;
		else if ((m_externalMask & 0x80000) != 0)
			return new Double(m_refUserDefinedValue);

		throw new IllegalArgumentException();
	}

	private Double convertLogical(int mask, Boolean bool) throws SkipException, FunctionException {
		Double dbl = null;

		// Logical bits: 0x100 skips, 0x400 raises the logical error, and 0x200 maps true to 1.0
		// and false to 0.0.
		if ((mask & 0x100) != 0)
			throw SkipException.SKIP_EXCEPTION;
		else if ((mask & 0x400) != 0)
			throw new FunctionException(m_logicalErr);

		if ((mask & 0x200) != 0)
			dbl = new Double(bool.booleanValue() ? 1.0 : 0.0);
		else if ((mask * 0x800) != 0)
			dbl = new Double(m_logicalUserDefinedValue);
		else
			throw new IllegalArgumentException();

		return dbl;
	}
	
	/**
	 * Picks the converter by runtime type using the internal mask; null and any type not listed
	 * fall through to convertEmpty.
	 */
	private Double getInternalValue(Object obj) throws SkipException, FunctionException {
		Double dbl = null;
		
		if (obj instanceof Number)
			dbl = convertNumber(m_internalMask, (Number) obj);
		else if (obj instanceof String)
			dbl = convertString(m_internalMask, (String) obj, false);
		else if (obj instanceof IErr)
			dbl = convertErr(m_internalMask, (IErr) obj);
		else if (obj instanceof Boolean)
			dbl = convertLogical(m_internalMask, (Boolean) obj);
		else
			dbl = convertEmpty(m_internalMask);
		
		return dbl;
	} 
	
	/**
	 * External-mask counterpart of convertLogical for a single value, with the same bit order.
	 */
	final Double validateExternalLogical(Boolean bool) throws SkipException, FunctionException {
		Double dbl = null;

		if ((m_externalMask & 0x100) != 0)
			throw SkipException.SKIP_EXCEPTION;
		else if ((m_externalMask & 0x400) != 0)
			throw new FunctionException(m_logicalErr);

		if ((m_externalMask & 0x200) != 0)
			dbl = new Double(bool.booleanValue() ? 1.0 : 0.0);
		else if ((m_externalMask * 0x800) != 0)
			dbl = new Double(m_logicalUserDefinedValue);
		else
			throw new IllegalArgumentException();

		return dbl;
	}

	private Double convertString(int mask, String str, boolean isInernal) throws SkipException, FunctionException {
		// Unlike the other kinds, the convert bit 2 is tested before skip (1), error (4) and user
		// value (8), so with both 1 and 2 set a string is converted rather than skipped.
		if ((mask & 2) != 0) {
			NumberParser parser = m_book.m_numberParser;
			double value;
			try {
				short percent;
				// The number parser is tried first; any exception from it falls back to the
				// date/time parser, which uses the workbook's 1904 date option.
				parser.parse(m_book.m_FormatStrMgr, str.toCharArray());
				value = parser.getNumber();
				
				int format = parser.getFormat();
				// formats 9 and 10 are percentages
				percent = (format == 9 || format == 10) ? (short)1 : 0; 
				
				// For example, a parsed 50 reported with format 9 or 10 becomes 0.5.
				if (percent == 1)
					value = value * 0.01;

			} catch (Exception e) {
				try {
					value = m_book.m_dateTimeParser.parse(str, m_book.getOptions().is1904Date());
				} catch (NumberFormatException ex) {
					// When neither parser accepts the text, the internal or external string-error
					// flag, chosen by isInernal, decides between the string error and a fixed 1 or
					// 0 taken from m_isStrValue1.
					if ((isInernal && m_isInternalStrError) || (!isInernal && m_isExternalStrError))
						throw new FunctionException(m_stringErr);

					value = m_isStrValue1 ? 1 : 0;
				}
			}
			return new Double(value);
		} else if ((mask & 1) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((mask & 4) != 0) {
			throw new FunctionException(m_stringErr);
		} else if ((mask & 8) != 0)
			return new Double(m_stringUserDefinedValue);

		throw new IllegalArgumentException();
	}

	/**
	 * Same parsing as convertString with the external mask, but only m_isExternalStrError decides
	 * whether unparseable text becomes an error.
	 */
	final Double validateExternalString(String str) throws SkipException, FunctionException {
		if ((m_externalMask & 2) != 0) {
			NumberParser parser = m_book.m_numberParser;
			double value;
			short isPercent = 0;
			try {
				parser.parse(m_book.m_FormatStrMgr, str.toCharArray());
				value = parser.getNumber();

				int format = parser.getFormat();
				isPercent = (format == 9 || format == 10) ? (short)1 : 0; 
				
				if (isPercent == 1)
					value = value * 0.01;
			} catch (Exception e) {
				try {
					value = m_book.m_dateTimeParser.parse(str, m_book.getOptions().is1904Date());
				} catch (NumberFormatException ex) {
					if (m_isExternalStrError)
						throw new FunctionException(m_stringErr);

					value = m_isStrValue1 ? 1 : 0;
				}
			}
			return new Double(value);
		} else if ((m_externalMask & 1) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 4) != 0) {
			throw new FunctionException(m_stringErr);
		} else if ((m_externalMask & 8) != 0)
			return new Double(m_stringUserDefinedValue);

		throw new IllegalArgumentException();
	}


	private Double convertNumber(int mask, Number num) throws SkipException, FunctionException {
		Double dbl = null;

		// Number bits: 0x10 skips, 0x40 raises the number error, 0x20 converts and 0x80
		// substitutes the user value.
		if ((mask & 0x10) != 0)
			throw SkipException.SKIP_EXCEPTION;
		else if ((mask & 0x40) != 0)
			throw new FunctionException(m_numberErr);
		else if ((mask & 0x20) != 0) {
			// If doubleValue throws, the value becomes NaN instead of failing the call.
			double val = Double.NaN;
			try {
				val = num.doubleValue();
			} catch (Exception e) {
				// do nothing
			}

			dbl = new Double(val);
		} else if ((mask & 0x80) != 0)
			dbl = new Double(m_numberUserDefinedValue);
		else
			throw new IllegalArgumentException();

		return dbl;
	}

	private Double convertErr(int mask, IErr err) throws SkipException, FunctionException {
		Double dbl = null;

		// Error bits: 0x1000 skips, 0x2000 gives 1.0 or 0.0 from m_isErrorValue1, 0x4000 raises
		// the value carried by the error itself, and 0x8000 substitutes the user value.
		if ((mask & 0x1000) != 0)
			throw SkipException.SKIP_EXCEPTION;

		else if ((mask & 0x2000) != 0) {
			dbl = new Double(m_isErrorValue1 ? 1.0 : 0.0);
		} else if ((mask & 0x4000) != 0) {
			throw new FunctionException(err.getValue());
		} else if ((mask & 0x8000) != 0)
			dbl = new Double(m_errorUserDefindValue);
		else
			throw new IllegalArgumentException();

		return dbl;
	}

	/**
	 * External-mask twin of convertErr for one error value.
	 */
	final Double validateExternalErr(final IErr err) throws SkipException, FunctionException {
		Double dbl = null;

		if ((m_externalMask & 0x1000) != 0)
			throw SkipException.SKIP_EXCEPTION;

		else if ((m_externalMask & 0x2000) != 0) {
			dbl = new Double(m_isErrorValue1 ? 1.0 : 0.0);
		} else if ((m_externalMask & 0x4000) != 0) {
			throw new FunctionException(err.getValue());
		} else if ((m_externalMask & 0x8000) != 0)
			dbl = new Double(m_errorUserDefindValue);
		else
			throw new IllegalArgumentException();

		return dbl;
	}

	/**
	 * Applies the same missing-argument rules as getDoubleValues to a single missing argument.
	 */
	final Double validateExternalMissArg() throws SkipException, FunctionException {
		Double dbl = null;

		if ((m_externalMask & 0x10000000) != 0)
			throw SkipException.SKIP_EXCEPTION;

		else if ((m_externalMask & 0x20000000) != 0) {
			dbl = new Double(m_isMissArgValue1 ? 1.0 : 0.0);
		} else if ((m_externalMask & 0x40000000) != 0) {
			throw new FunctionException(m_missArgErr);
		} else if ((m_externalMask & 0x80000000) != 0)
			dbl = new Double(m_missArgUserDefinedValue);
		else
			throw new IllegalArgumentException();

		return dbl;
	}

	private Double convertEmpty(int mask) throws SkipException, FunctionException {
		Double dbl = null;

		// Empty bits: 0x1000000 skips, 0x2000000 gives 1.0 or 0.0 from m_isEmptyValue1, 0x4000000
		// raises the empty error, and 0x8000000 substitutes the user value.
		if ((mask & 0x1000000) != 0)
			throw SkipException.SKIP_EXCEPTION;

		else if ((mask & 0x2000000) != 0) {
			dbl = new Double(m_isEmptyValue1 ? 1.0 : 0.0);
		} else if ((mask & 0x4000000) != 0) {
			throw new FunctionException(m_emptyErr);
		} else if ((mask & 0x8000000) != 0)
			dbl = new Double(m_emptyUserDefinedValue);
		else
			throw new IllegalArgumentException();

		return dbl;
	}

	/**
	 * Walks the array row by row, left to right, so a 2x2 array {a,b;c,d} yields a, b, c, d, minus
	 * any skipped elements. Rows may differ in length. Any element that is not a number, string,
	 * error or logical is converted as empty.
	 */
	protected double[] convertObjectArray(Object[][] arrays) throws FunctionException {
		List objList = new LinkedList();
		for (int row = 0; row < arrays.length; row++) {
			for (int col = 0; col < arrays[row].length; col++) {
				try {
					if (arrays[row][col] instanceof Number)
						objList.add(convertNumber(m_internalMask, (Number) arrays[row][col]));
					else if (arrays[row][col] instanceof String)
						objList.add(convertString(m_internalMask, (String) arrays[row][col], false));
					else if (arrays[row][col] instanceof IErr)
						objList.add(convertErr(m_internalMask, (IErr) arrays[row][col]));
					else if (arrays[row][col] instanceof Boolean)
						objList.add(convertLogical(m_internalMask, (Boolean) arrays[row][col]));
					else
						objList.add(convertEmpty(m_internalMask));
				} catch (SkipException e) {
					// do nothing
				}
			}
		}

		double results[] = new double[objList.size()];
		Iterator it = objList.iterator();
		for (int i = 0; it.hasNext(); i++)
			results[i] = ((Number) it.next()).doubleValue();
		return results;
	}

	/**
	 * Converts the cells of the range on the given sheet using the internal mask.
	 */
	private double[] convertRef(ASheet sheet, CVRange range, boolean isTextCell) throws FunctionException {
		// cell selection flags derived from the internal mask
		int flag = ((m_internalMask & 0x10) == 0 ? 4 : 0) | 8;

		if ((m_internalMask & 0x100) == 0 && isTextCell)
			flag |= 0x10;

		if ((m_internalMask & 0x1000) == 0)
			flag |= 0x20;

		if ((m_internalMask & 0x1000000) == 0)
			flag |= 3;

		RowBlockContainer.CellSelector selector = sheet.getCellSelector((byte) flag, range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());

		List objList = new LinkedList();
		while (selector.hasNext()) {
			// Cells come from rowCellSelector after hasNext is checked on the outer selector.
			ICell cell = selector.rowCellSelector.next();
			try {
				if (cell.isBlankCell() || cell.isEmptyCell()) {
					objList.add(convertEmpty(m_internalMask));
				} else if (cell.isNumericCell()) {
					objList.add(convertNumber(m_internalMask, new Double(cell.getCellDoubleData())));
				} else if (cell.isTextCell()) {
					String text = cell.getCellTextData(m_book);
					// With the number-convert bit set, text is first parsed as a number or date;
					// text that parses enters as a number, and otherwise it is converted as a
					// string only when isTextCell is true. Without the bit, text is used only when
					// isTextCell is true.
					if ((m_internalMask & 0x20) != 0) {
						try {
							double dbl = parseDouble(text);
							objList.add(convertNumber(m_internalMask, new Double(dbl)));
						} catch (Exception e) {
							if (isTextCell)
								objList.add(convertString(m_internalMask, cell.getCellTextData(m_book, true), true));
						}
					} else {
						if (isTextCell)
							objList.add(convertString(m_internalMask, cell.getCellTextData(m_book, true), true));
					}
				} else if (cell.isLogicalCell()) {
					objList.add(convertLogical(m_internalMask, new Boolean(cell.getCellLogicalData())));
				} else if (cell.isErrorCell()) {
					objList.add(convertErr(m_internalMask, CVErr.getErr(cell.getCellErrorData())));
				} else {
					// unexpected cell type
					TFLog.trace(TFLog.Category.CALC, "Unsupported Cell Type.");
				}
			} catch (SkipException e) {
				// do nothing
			}
		}

		double[] results = new double[objList.size()];
		Iterator it = objList.iterator();
		for (int i = 0; it.hasNext(); i++)
			results[i] = ((Number) it.next()).doubleValue();
		return results;
	}
	
	/**
	 * Converts the range on every sheet it spans.
	 */
	protected double[] convertRef(CVRange range) throws FunctionException {
		// Works out which sheets the range covers, then joins the per-sheet results from the first
		// sheet to the last.
		ASheet sheet = null;
		
		short xtiIndex = -1;
		int lastSheetIndex;
		int firstSheetIndex;
		CVSupBook supbook;

		if (range instanceof CVRange3D) 
		{	
			xtiIndex = ((CVRange3D) range).getXtiIndex();
			// A 3D reference into an external workbook, when multi-sheet calculation is off, is
			// read from the one sheet that CVFormulaOperation resolves, with text cells allowed.
			if (m_book.m_xtiMgr.isExternalSupbook(xtiIndex) && !m_isMultiSheetCalc) 
			{
				sheet = CVFormulaOperation.getSheet(m_book, xtiIndex, range);
				return convertRef(sheet, range, true);
			}						
			CVXTI xti = (CVXTI) m_book.m_xtiMgr.get(xtiIndex);
			supbook = (CVSupBook) m_book.m_SupBookMgr.get(xti.getIndexSupBook());

			firstSheetIndex = m_book.getFirstSheetIndex(xtiIndex);
			lastSheetIndex = m_book.getLastSheetIndex(xtiIndex);
			
		} 
		else 
		{													
			// A plain range refers only to the current sheet, taken from the internal supporting
			// book.
			supbook = (CVSupBook) m_book.m_SupBookMgr.get(m_book.m_SupBookMgr.getInternalSupbookIndex());		
			firstSheetIndex = m_sheetNum;
			lastSheetIndex = m_sheetNum;
		}
		
		double[] results = new double[0];
		// Text cells are read as strings only when the range covers a single sheet. For a
		// reference over three sheets, isTextCell is false, so text contributes only when it
		// parses as a number under the number-convert bit.
		boolean isTextCell = lastSheetIndex - firstSheetIndex == 0; 
		
		
		for (int i=firstSheetIndex; i<=lastSheetIndex; i++) {
			sheet = supbook.getSheet(i,m_book);	
			results = addDblArray(results, convertRef(sheet, range, isTextCell));			
		}	

		return results;
	}
		
	/**
	 * Tries the number parser first, with the same percent scaling used elsewhere, then the
	 * date/time parser. A NumberFormatException from the date parser reaches the caller, where
	 * convertRef catches it.
	 */
	private double parseDouble(String str) throws NumberFormatException {
		double value;
		try {
			NumberParser parser = m_book.m_numberParser;
			parser.parse(m_book.m_FormatStrMgr, str.toCharArray());
			value = parser.getNumber();
			
			short format = parser.getFormat();
			boolean isPercent = format == 9 || format == 10; 
			
			if (isPercent)
				value = value * 0.01;
		} catch (Exception e) {
			value = m_book.m_dateTimeParser.parse(str, m_book.getOptions().is1904Date());
		}
		return value;
	}

	@Override
	protected void initDefaultProperties() {
		// After the base defaults, unparseable strings become 1 or 0 instead of the string error
		// for both masks.
		super.initDefaultProperties();
		m_isExternalStrError = false;
		m_isInternalStrError = false;
	}

	/**
	 * Convert the Object to double value using the internal mask.
	 * 
	 * @param obj :
	 *            the Object which is a value from the cell or CVRef.
	 */
	@Override
	public double convert(Object obj) throws FunctionException, SkipException {
		
		// The returned Double is unboxed to the primitive result.
		return getInternalValue(obj);
	}
	
	/**
	 * Convert the Object to double value.
	 * 
	 * @param obj :
	 *            the Object which is a value from the cell or CVRef.
	 * @param isInternal :
	 *            if true, the internal mask is used, otherwise the external mask.
	 */
	@Override
	public double convert(Object obj, boolean isInternal) throws FunctionException, SkipException {
		double retVal;
		
		// The external branch repeats getInternalValue's type dispatch with m_externalMask, so
		// missing arguments, arrays and ranges get no special handling here and fall through to
		// convertEmpty.
		if (isInternal)
		{
			retVal = getInternalValue(obj).doubleValue();
		}
		else 
		{
			Double dbl = null;
			if (obj instanceof Number)
				dbl = convertNumber(m_externalMask, (Number) obj);
			else if (obj instanceof String)
				dbl = convertString(m_externalMask, (String) obj, false);
			else if (obj instanceof IErr)
				dbl = convertErr(m_externalMask, (IErr) obj);
			else if (obj instanceof Boolean)
				dbl = convertLogical(m_externalMask, (Boolean) obj);
			else
				dbl = convertEmpty(m_externalMask);

			retVal = dbl.doubleValue();
		}
		
		return retVal;
	}

}
