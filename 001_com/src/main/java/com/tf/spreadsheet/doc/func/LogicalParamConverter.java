/*
 * Reduces one formula argument to a single boolean. After init supplies the external and internal
 * masks, getLogicalValue converts a scalar directly under the external mask. An array, range or
 * region is first reduced to one value through CVFormulaOperation.dereferenceArray, and that value
 * is converted under the internal mask. Each converter tests only a use bit and then a fail bit
 * and reads no skip bits.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.MissArg;

/**
 * Class to convert a set objects to a single boolean value.
 */
public class LogicalParamConverter extends LogicalBaseParamConverter
{
					   
	private int m_row;

	private int m_col;
	
	
	/**
	 * Creates a new instance of LogicalParamConverter.
	 */
	public LogicalParamConverter(ABook book, int sheetNum, int isSelectorReverse) {
		this(book, sheetNum, isSelectorReverse, true, false, false); // default
	}
	
	public LogicalParamConverter(ABook book, int sheetNum, int isSelectorReverse,
											boolean isTreatArrayAsRef, boolean isRefOnlySingle,
											boolean isReleaseUsedValue) {
		super(book, sheetNum, isSelectorReverse, isTreatArrayAsRef, isRefOnlySingle,
				isReleaseUsedValue);
	}
	
	/**
	 * Initialize for a new function task
	 */
	public void init(int sheetNum, int row, int col, int externalMask, int internalMask) {
		super.init(sheetNum, externalMask, internalMask);
		m_row = row;
		m_col = col;
	}
	
	@Override
	public void init(int sheetNum, int row, int col) {
		// Passes 0 for both masks to the base init.
		super.init(sheetNum, 0, 0);
		m_row = row;
		m_col = col;
	}	

	/**
	 * Convert the object to a single boolean values.
	 */
	public boolean getLogicalValue(Object obj) throws FunctionException {
		// Stays false for any argument type not matched below.
		boolean logical = false;
		
		if (obj instanceof DerefArray) {
			obj = ((DerefArray) obj).getSource(); // dereference, if the value is DerefArray.
		}						

		if (obj instanceof Boolean) {
			logical = convertLogical(m_externalMask, (Boolean) obj);
		} else if (obj instanceof String) {
			logical = convertString(m_externalMask, (String) obj);
		} else if (obj instanceof Number) {
			logical = convertNumber(m_externalMask, (Number) obj);
		} else if (obj instanceof IErr) {
			logical = convertErr(m_externalMask, (IErr) obj);
		} else if(obj instanceof MissArg) {
			// Missing arguments have no skip rule here: the value bit is tested, then the error
			// bit.
			if ((m_externalMask & 0x20000000) != 0) { 
				logical =  m_isMissArgValueTrue;
			} else if ((m_externalMask & 0x40000000) != 0) {
				throw new FunctionException(m_missArgErr);
			} else {
				throw new IllegalArgumentException();
			}
		} else if (obj == null) {
			// A null argument is handled as an empty value under the external mask.
			logical = convertEmpty(m_externalMask);
		} else if (obj instanceof Object[][]) {
			Object[][]  array = (Object[][])obj;
						
			// Expand is tested before error; the value at offsets 0, 0 is converted under the
			// internal mask, and the fail rule uses the reference error.
			if ((m_externalMask & 0x200000) != 0) {				
				logical = convertInternal(CVFormulaOperation.dereferenceArray(m_book, m_sheetNum,array, 0, 0));
			} else if ((m_externalMask & 0x400000) != 0) {
				throw new FunctionException(m_refErr);
			} else {
				throw new IllegalArgumentException();
			}
		} else if (obj instanceof CVRegion) {
			if (!m_isRegionCalc) {
				throw new FunctionException(m_refErr);
			}
			CVRegion cvRegion = (CVRegion) obj;
			// Only the region's first reference is converted; any others are ignored.
			CVRange cvRange = cvRegion.getRef(0);
			logical = convertExternal(cvRange);
		} else if (obj instanceof CVRange) {
			logical = convertExternal((CVRange) obj);
		}

		return logical;
	}

	private boolean convertExternal(CVRange range) throws FunctionException {
		boolean logical = false;
		
		if ((m_externalMask & 0x20000) != 0) {
			// When only single-cell references are allowed, a multi-cell range fails with the
			// reference error before any cell is read.
			if ((m_isRefOnlySingle) && (!range.isSingleCell())) {
				throw new FunctionException(m_refErr);
			}
			// Reads the single value at offsets 0, 0 of the range on the current sheet.
			Object value = CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, range, 0, 0);
			logical = convertInternal(value);
			
		} else if ((m_externalMask & 0x40000) != 0) {
			throw new FunctionException(m_refErr);
		} else {
			throw new IllegalArgumentException();
		}
		
		return logical;
	}

	private boolean convertInternal(Object obj) throws FunctionException {
		boolean logical = false;

		// Values of other types leave the result false, and null counts as empty.
		if (obj instanceof Boolean) {
			logical = convertLogical(m_internalMask, (Boolean) obj);
		} else if (obj instanceof String) {
			logical = convertString(m_internalMask, (String) obj);
		} else if (obj instanceof Number) {
			logical = convertNumber(m_internalMask, (Number) obj);
		} else if (obj instanceof IErr) {
			logical = convertErr(m_internalMask, (IErr) obj);
		} else if (obj == null) {
			logical = convertEmpty(m_internalMask);
		}

		return logical;
	}	
	
	private boolean convertEmpty(int conversionSchema) throws FunctionException {
		boolean logical;
		
		// No skip bit is tested, so a schema with only a skip bit set throws
		// IllegalArgumentException.
		if ((conversionSchema & 0x2000000) != 0) {
			logical = m_isEmptyValueTrue;
		} else if ((conversionSchema & 0x4000000) != 0) {
			throw new FunctionException(m_emptyErr);
		} else {
			throw new IllegalArgumentException();
		}			
		return logical;		
	}

	private boolean convertErr(int conversionSchema, IErr err) throws FunctionException {
		boolean logical;
		
		if ((conversionSchema & 0x2000) != 0) {
			logical = m_isErrorValueTrue;		
		} else if ((conversionSchema & 0x4000) != 0) {
			// Rethrows the argument's own error value rather than a fixed error.
			throw new FunctionException(err.getValue());
		} else {
			throw new IllegalArgumentException();
		}					

		return logical;
	}
	
	private boolean convertNumber(int conversionSchema, Number num) throws FunctionException {
		boolean logical;
		
		if ((conversionSchema & 0x20) != 0) {
			// E.g. 0.001 gives true, and 0 gives false.
			logical = (num.doubleValue() != 0);
		} else if ((conversionSchema & 0x40) != 0) {
			throw new FunctionException(m_numberErr);
		} else {
			throw new IllegalArgumentException();
		}			
		return logical;
	}

	private boolean convertString(int conversionSchema, String str) throws FunctionException {
		boolean logical;
		
		if ((conversionSchema & 0x2) != 0) {
			// Only the localized TRUE or FALSE words are accepted, ignoring case; any other text
			// fails with the string error.
			if (str.equalsIgnoreCase(LogicalValues.getTrue())) {
				logical = true;
			} else if (str.equalsIgnoreCase(LogicalValues.getFalse())) {
				logical = false;
			} else {
				throw new FunctionException(m_stringErr);					
			}
		} else if ((conversionSchema & 0x4) != 0) {
			throw new FunctionException(m_stringErr);
		} else {
			throw new IllegalArgumentException();
		}
		return logical;
	}

	private boolean convertLogical(int conversionSchema, Boolean logi) throws FunctionException {
		boolean logical;
		
		if ((conversionSchema & 0x200) != 0) {
			logical = logi.booleanValue();
		} else if ((conversionSchema & 0x400) != 0) {
			throw new FunctionException(m_logicalErr);
		} else {
			throw new IllegalArgumentException();
		}
		
		return logical;
	}		
}// end class LogicalParamConverter
