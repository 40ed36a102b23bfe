/*
 * Flattens a list of formula arguments into one boolean array, keeping argument order. Callers
 * call init with the arguments and two bit masks, then call getLogicalValues. Scalar arguments are
 * converted under the external mask. Elements of inline arrays, and cells reached through ranges
 * or regions, are converted under the internal mask. For each value kind the mask holds three
 * bits: use the value, skip it, or fail with an error; with none set, IllegalArgumentException is
 * thrown. A skipped value throws SkipException, which the loops catch so that the value adds
 * nothing, while a FunctionException ends the whole call.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.ICellSelectionType;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class to convert a set objects to a variable length array of boolean values.
 */
public class LogicalArrayParamConverter extends LogicalBaseParamConverter
                                        implements ICellSelectionType
{

	/**
	 * Set by the last init call and read by getLogicalValues, so init must run first or reading
	 * its length throws NullPointerException.
	 */
	private Object[] m_objs;

	/**
	 * Creates a new instance of LogicalArrayParamConverter.
	 */
	public LogicalArrayParamConverter(ABook book, int sheetNum, int isSelectorReverse) {
		this(book, sheetNum, isSelectorReverse, true, false, false); // default
	}
	
	public LogicalArrayParamConverter(ABook book, int sheetNum, int isSelectorReverse,
											boolean isTreatArrayAsRef, boolean isRefOnlySingle,
											boolean isReleaseUsedValue) {
		super(book, sheetNum, isSelectorReverse, isTreatArrayAsRef, isRefOnlySingle,
				isReleaseUsedValue);
	}	

	/**
	 * Initialize for a new function task
	 */
	public void init(int sheetNum, Object[] objs, int externalMask, int internalMask) {
		init(sheetNum, externalMask, internalMask);
		// Keeps the caller's array itself rather than a copy, so later changes to its elements
		// show up in the next getLogicalValues call.
		m_objs = objs;
	}

	public void init(Object obj, int externalMask, int internalMask) {
		// Reuses the sheet number from the previous initialisation and wraps the single argument
		// in a one-element array.
		init(m_sheetNum, new Object[] { obj }, externalMask, internalMask);
	}

	public void init(int sheetNum, Object obj, int externalMask, int internalMask) {
		init(sheetNum, new Object[] { obj }, externalMask, internalMask);
	}
	
	/**
	 * Concatenates two boolean arrays.
	 */
	protected boolean[] addDblArray(boolean[] values1, boolean[] values2) {
		
		// Either input may be empty; e.g. lengths 2 and 3 give a new array of 5, with values1
		// first.
		boolean[] retval = new boolean[values1.length + values2.length];
		
		System.arraycopy(values1, 0, retval, 0, values1.length);
		System.arraycopy(values2, 0, retval, values1.length, values2.length);
		
		return retval;
	}

	/**
	 * Convert the objects to a variable length array of boolean values.
	 */
	public boolean[] getLogicalValues() throws FunctionException {
		// All results, scalar or expanded, collect in nonArrayBools in argument order, while values
		// stays empty.
		boolean[] values = new boolean[0];
		List nonArrayBools = new LinkedList();

		for (int i = 0; i < m_objs.length; i++) {
			try {
				Object obj = m_objs[i];
				
				// Only one level of DerefArray is unwrapped before the type tests below.
				if (obj instanceof DerefArray) {
					obj = ((DerefArray) obj).getSource(); // dereference, if the value is DerefArray.
				}
				
				if (obj instanceof Boolean) {
					nonArrayBools.add(convertLogical(m_externalMask, (Boolean) obj));
				} else if (obj instanceof String) {
					nonArrayBools.add(convertString(m_externalMask, (String) obj));
				} else if (obj instanceof Number) {
					nonArrayBools.add(convertNumber(m_externalMask, (Number) obj));
				} else if (obj instanceof IErr) {
					nonArrayBools.add(convertErr(m_externalMask, (IErr) obj));
				} else if (obj instanceof MissArg) {
					// The value bit is tested first, then skip, then error, so the value bit wins
					// when several are set.
					if ((m_externalMask & 0x20000000) != 0) { 
						nonArrayBools.add(m_isMissArgValueTrue);
					} else if ((m_externalMask & 0x10000000) != 0) { 
						throw SkipException.SKIP_EXCEPTION;
					} else if ((m_externalMask & 0x40000000) != 0) {
						throw new FunctionException(m_missArgErr);
					} else {
						throw new IllegalArgumentException();
					}	
				} else if (obj instanceof Object[][]) {
					Object[][] array = (Object[][]) obj;
					
					// Unlike scalars, arrays test skip before error and expand, so with both
					// 0x100000 and 0x200000 set the whole array is dropped.
					if ((m_externalMask & 0x100000) != 0) { 
						throw SkipException.SKIP_EXCEPTION;
					} else if ((m_externalMask & 0x400000) != 0) {
						throw new FunctionException(m_arrayErr);
					} else if ((m_externalMask & 0x200000) != 0) {
						// Elements skipped under the internal mask are left out, so the result can
						// be shorter than the array.
						for (boolean b : convertObjectArray(array))
							nonArrayBools.add(b);
					} else {
						throw new IllegalArgumentException();
					}				
				} else if (obj instanceof CVRegion) {
					// A region is expanded only when region calculation is enabled; otherwise the
					// argument fails with the reference error.
					if (!m_isRegionCalc) {
						throw new FunctionException(m_refErr);
					}
					for (boolean b : convertExternalRegion((CVRegion) obj))
						nonArrayBools.add(b);
				} else if (obj instanceof CVRange) {
					// A skip for ranges drops the whole argument, because the skip bit is tested
					// before any cell is read; objects of any other type, including null, add
					// nothing.
					for (boolean b : convertExternalRange((CVRange) obj))
						nonArrayBools.add(b);
				}
			} catch (SkipException se) { // just skip
			}
		}
		
		// E.g. TRUE, a two-cell range holding 1 and 0, and a skipped string give {true, true,
		// false}.
		boolean[] boolArray = new boolean[nonArrayBools.size()];
		int n = 0;
		for (Iterator it = nonArrayBools.iterator(); it.hasNext(); n++) {
			boolArray[n] = ((Boolean) it.next()).booleanValue();
		}
		
		values = (values != null) ? addDblArray(values, boolArray) : boolArray;
		return values;
	}// end getLogicalValues
	
	/**
	 * Walks each row by its own length; Number, String, IErr and Boolean elements go to their
	 * converters, and anything else, null included, goes through convertEmpty.
	 */
	protected boolean[] convertObjectArray(Object[][] array) throws FunctionException {
		List list = new LinkedList();
		boolean[] result;

		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				try {
					if (array[i][j] instanceof Number) {
						list.add(convertNumber(m_internalMask, (Number) array[i][j]));
					} else if (array[i][j] instanceof String) {
						list.add(convertString(m_internalMask, (String) array[i][j]));
					} else if (array[i][j] instanceof IErr) {
						list.add(convertErr(m_internalMask, (IErr) array[i][j]));
					} else if (array[i][j] instanceof Boolean) {
						list.add(convertLogical(m_internalMask, (Boolean) array[i][j]));
					} else { // e.g. MissArg
						list.add(convertEmpty(m_internalMask));
					}
				} catch (SkipException se) {
				}
			}
		}
		result = new boolean[list.size()];
		int n = 0;
		for (Iterator it = list.iterator(); it.hasNext(); n++) {
			result[n] = ((Boolean) it.next()).booleanValue();
		}

		return result;
	}

	/**
	 * Concatenates each reference's values in region order; a region with no references yields an
	 * empty array, and a skip or error from any reference leaves the loop at once.
	 */
	private boolean[] convertExternalRegion(CVRegion region) throws SkipException, FunctionException {
		boolean[] values = new boolean[0];

		for (int i = 0; i < region.getRefCount(); i++) {
			CVRange ref = region.getRef(i);

			values = addDblArray(values, convertExternalRange(ref));
		}
		return values;
	}

	private boolean[] convertExternalRange(CVRange range) throws SkipException, FunctionException {
		boolean[] retval;
		
		// Skip is tested before error and expand, so it wins when several bits are set.
		if ((m_externalMask & 0x10000) != 0) { 
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x40000) != 0) {
			throw new FunctionException(m_refErr);
		} else if ((m_externalMask & 0x20000) != 0) {
			
			retval = convertRef(range);

		} else {
			throw new IllegalArgumentException();
		}
		
		return retval;
	}

	/**
	 * Converts the cells of the range on every sheet it refers to.
	 */
	protected boolean[] convertRef(CVRange range) throws FunctionException {
		int from = 0, to = 0;
		boolean[] values = new boolean[0];

		// A 3-D reference spans the sheets mapped by its XTI entry; e.g. first 1 and last 3 give
		// sheet 1's values, then sheet 2's, then sheet 3's. A plain range uses only the current
		// sheet.
		if (range instanceof CVRange3D) {
			short xtiIndex = ((CVRange3D) range).getXtiIndex();

			// A reference into an external supporting book reads only the one sheet returned for
			// it and ignores the sheet span.
			if (m_book.m_xtiMgr.isExternalSupbook(xtiIndex)) {
				return convertRef(CVFormulaOperation.getSheet(m_book, xtiIndex, range), range);
			}

			from = m_book.getFirstSheetIndex(xtiIndex);
			to = m_book.getLastSheetIndex(xtiIndex);
		} else {
			from = to = m_sheetNum;
		}

		for (int i = from; i <= to; i++) {
			ASheet sheet = m_book.getSheet(i);

			values = addDblArray(values, convertRef(sheet, range));
		}

		return values;
	}

	private boolean[] convertRef(ASheet sheet, CVRange range) throws FunctionException {
		// select only the cell types whose conversion is not skipped
		int selType1 = (((m_internalMask & 0x10) == 0)
						? 4
						: 0);

		selType1 |= (((m_internalMask & 0x1) == 0)
						? 8
						: 0);
		selType1 |= (((m_internalMask & 0x100) == 0)
						? 0x10
						: 0);
		selType1 |= (((m_internalMask & 0x1000) == 0)
						? 0x20
						: 0);

		// Empty cells add 3 only when the empty skip bit is clear; e.g. internalMask 0x1 gives
		// selType1 0x34 and selType2 0x37, so string cells are never visited.
		int selType2 = (selType1 | (((m_internalMask & 0x1000000) == 0)
							? 3
							: 0));
		// The selector value never exceeds 0x3F, so the byte cast loses nothing.
		RowBlockContainer.CellSelector cs = sheet.getCellSelector((byte) selType2, range.getRow1(), range.getCol1(),
				range.getRow2(), range.getCol2());
		List list = new LinkedList();

		// A skipped cell adds no entry, while a FunctionException from any cell ends the whole
		// conversion.
		while (cs.hasNext()) {
			ICell cell = cs.rowCellSelector.next();

			try {
				if (cell.isBlankCell() || cell.isEmptyCell()) {
					list.add(convertEmpty(m_internalMask));
				} else if (cell.isNumericCell()) {
					// Numeric data is boxed as a Double so that it shares the Number converter
					// used for arguments.
					list.add(convertNumber(m_internalMask, new Double(cell.getCellDoubleData())));
				} else if (cell.isTextCell()) {
					list.add(convertString(m_internalMask, cell.getCellTextData(m_book, true)));
				} else if (cell.isLogicalCell()) {
					list.add(convertLogical(m_internalMask, new Boolean(cell.getCellLogicalData())));
				} else if (cell.isErrorCell()) {
					// The stored code is mapped to its IErr so that a fail rule can rethrow that
					// specific error.
					list.add(convertErr(m_internalMask, CVErr.getErr(cell.getCellErrorData())));
				} else {
					// Cells of any other kind are only logged and add no value.
					TFLog.trace(TFLog.Category.CALC, "Unsupported Cell Type.");
				}
			} catch (SkipException se) { // just skip	
			}
		}

		boolean[] array = new boolean[list.size()];
		int n = 0;
			
		for (Iterator it = list.iterator(); it.hasNext(); n++) {
			array[n] = ((Boolean) it.next()).booleanValue();
		}
	
		return array;
	}
	
	private boolean convertEmpty(int conversionSchema) throws SkipException, FunctionException {
		boolean logical;
		
		// Like the other converters, tests use, then skip, then fail; with none of the three bits
		// set, IllegalArgumentException is thrown.
		if ((conversionSchema & 0x2000000) != 0) {
			logical = m_isEmptyValueTrue;
		} else if ((conversionSchema & 0x1000000) != 0) { 
			throw SkipException.SKIP_EXCEPTION;
		} else if ((conversionSchema & 0x4000000) != 0) {
			throw new FunctionException(m_emptyErr);
		} else {
			throw new IllegalArgumentException();
		}
		
		return logical;
	}

	private boolean convertErr(int conversionSchema, IErr err) throws SkipException, FunctionException {
		boolean logical;

		// Every error maps to the same configured boolean whatever its kind; the fail rule instead
		// rethrows the error's own value.
		if ((conversionSchema & 0x2000) != 0) {
			logical = m_isErrorValueTrue;
		} else if ((conversionSchema & 0x1000) != 0) { 
			throw SkipException.SKIP_EXCEPTION;
		} else if ((conversionSchema & 0x4000) != 0) {
			throw new FunctionException(err.getValue());
		} else {
			throw new IllegalArgumentException();
		}
		
		return logical;
	}
	
	private boolean convertNumber(int conversionSchema, Number num)
			throws SkipException, FunctionException {
		boolean logical;

		if ((conversionSchema & 0x20) != 0) {
			// Any nonzero value is true; e.g. 2.5 and -1 give true, while 0 and -0.0 give false
			// because -0.0 != 0 is false.
			logical = num.doubleValue() != 0;
		} else if ((conversionSchema & 0x10) != 0) { 
			throw SkipException.SKIP_EXCEPTION;
		} else if ((conversionSchema & 0x40) != 0) {
			throw new FunctionException(m_numberErr);
		} else {
			throw new IllegalArgumentException();
		}
		
		return logical;
	}

	private boolean convertString(int conversionSchema, String str)
			throws SkipException, FunctionException {
		boolean logical;
		
		if ((conversionSchema & 0x2) != 0) {
			// Only the localized TRUE and FALSE words are accepted, ignoring case. Other text
			// fails with the string error even when skip bit 0x1 is also set, because the use bit
			// is tested first.
			if (str.equalsIgnoreCase(LogicalValues.getTrue())) {
				logical = true;
			} else if (str.equalsIgnoreCase(LogicalValues.getFalse())) {
				logical = false;
			} else {
				throw new FunctionException(m_stringErr);					
			}
		} else if ((conversionSchema & 0x1) != 0) { 
			throw SkipException.SKIP_EXCEPTION;
		} else if ((conversionSchema & 0x4) != 0) {
			throw new FunctionException(m_stringErr);
		} else {
			throw new IllegalArgumentException();
		}
		
		return logical;
	}

	private boolean convertLogical(int conversionSchema, Boolean logi)
				throws SkipException, FunctionException {
		boolean logical;
		
		if ((conversionSchema & 0x200) != 0) {
			logical = logi.booleanValue();
		} else if ((conversionSchema & 0x100) != 0) { 
			throw SkipException.SKIP_EXCEPTION;
		} else if ((conversionSchema & 0x400) != 0) {
			throw new FunctionException(m_logicalErr);
		} else {
			throw new IllegalArgumentException();
		}
		
		return logical;
	}		
	
}// end LogicalArrayParamConverter
