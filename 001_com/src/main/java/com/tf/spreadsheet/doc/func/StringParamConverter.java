/*
 * Converts one formula argument to a single string. getStringValue unwraps a DerefArray and then
 * branches on the value's runtime type, testing the external mask's bits. References and arrays
 * are first reduced with CVFormulaOperation.dereferenceArray, and that one value is converted with
 * the internal mask through convertInternal. Each convert method tests its bit group in a fixed
 * order, where the first set bit wins: return the value as text, throw FunctionException, or
 * return the base class's user-defined string. When no bit of the group is set, it throws
 * IllegalArgumentException.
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

public class StringParamConverter extends StringBaseParamConverter {
    
    /**
     * Base row and column, stored by either init overload.
     */
    private int m_row;
    private int m_col;
    
    public StringParamConverter(ABook book, int sheetNum, int unsupportedTypes, 
                    boolean isRegionCalc, boolean isRefOnlySingle, boolean isAlwaysSkipExternalEmpties) {
    	super(book, sheetNum, unsupportedTypes, isRegionCalc, isRefOnlySingle, isAlwaysSkipExternalEmpties);
    }

    public StringParamConverter(ABook book, int sheetNum, int unsupportedTypes) {
        super(book, sheetNum, unsupportedTypes, true, false, false);
    }
	
	/**
	 * Initializes with the base row and col numbers.
	 * @param refRow the base row number.
	 * @param refCol the base column number.
	 * @param externalTypes external types.
	 * @param internalTypes internal types.
	 */
	public void init(int sheetNum, int refRow, int refCol, int externalTypes, int internalTypes) {
		super.init(sheetNum, externalTypes, internalTypes);
		m_row = refRow;
		m_col = refCol;
	}
	
	/**
	 * Initializes with the base row and col numbers.
	 * @param refRow the base row number.
	 * @param refCol the base column number.
	 */
	@Override
	public void init(int sheetNum, int refRow, int refCol) {
		super.init(sheetNum, 0, 0);
		m_row = refRow;
		m_col = refCol;
	}
	
    /**
     * Converts a function argument to a string.
     */
    public String getStringValue(Object obj) throws FunctionException {
   		String result = null;
   		// Replaces the wrapper with its source, so the type tests below see the underlying value,
   		// array or range.
   		if(obj instanceof DerefArray){
   			obj = ((DerefArray)obj).getSource();
   		}
   		
        // Argument types that match no branch leave result null, and null is returned.
        if (obj instanceof Boolean) {
            result = convertLogical(m_externalMask, (Boolean) obj);
        } else if(obj instanceof String){
            result = convertString(m_externalMask, (String) obj);
        } else if(obj instanceof Number) {
        	result = convertNumber(m_externalMask, (Number) obj);
        } else if(obj instanceof IErr){
        	result = convertErr(m_externalMask, (IErr) obj);
        } else if(obj instanceof MissArg){
            // For a missing argument, 0x20000000 gives "", 0x40000000 throws m_missArgErr and
            // 0x80000000 gives the user-defined string; with both of the first two bits set, the
            // result is "".
            if ((m_externalMask & 0x20000000) != 0) {
                result = "";
            } else if ((m_externalMask & 0x40000000) != 0) {
                throw new FunctionException(m_missArgErr);
            } else if ((m_externalMask & 0x80000000) != 0) {
                result = m_missArgUserDefinedValue;
            } else {
                throw new IllegalArgumentException();
            }
        } else if(obj == null){
        	// A null argument goes through the empty-value rules, but with the external mask
        	// rather than the internal one.
        	result = convertEmpty(m_externalMask); 
        } else if(obj instanceof Object[][]) { // is array type.
        	Object[][] objArray = (Object [][]) obj;
        	// With bit 0x200000, the array is dereferenced at offset (0, 0) on m_sheetNum and that
        	// single value is converted with the internal mask; bit 0x400000 throws m_refErr.
        	if ((m_externalMask & 0x200000) != 0) {
                result = convertInternal(CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, objArray, 0, 0));
        	} else if ((m_externalMask & 0x400000) != 0) {
                throw new FunctionException(m_refErr);
            } else if ((m_externalMask & 0x800000) != 0) {
                result = m_arrayUserDefinedValue;
            } else {
                throw new IllegalArgumentException();
            }    
        } else if(obj instanceof CVRegion){
            if (m_isRegionCalc == true) {
                // Only the region's first reference is converted, and only when region calculation
                // is enabled.
                result = convertExternal(((CVRegion) obj).getRef(0));
            } else { // m_isRegionCalc == false
                throw new FunctionException(m_refErr);
            }
        } else if(obj instanceof CVRange){
            result = convertExternal((CVRange) obj);
        } 
        
        return result;
    }

    /**
     * Converts an external range.
     * @param range the range.
     * @return the converted string.
     * @throws FunctionException
     */
    private String convertExternal(CVRange range) throws FunctionException {
        String result;
    	if ((m_externalMask & 0x20000) != 0) {
        	// Checked before dereferencing, so with m_isRefOnlySingle a multi-cell range fails
        	// with m_refErr instead of yielding a value.
        	if (m_isRefOnlySingle && range.isSingleCell() == false) {
                throw new FunctionException(m_refErr);
        	}
        	// The range is reduced to one value at offset (0, 0) relative to m_sheetNum, and that
        	// value is converted with the internal mask.
        	result = convertInternal(CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, range, 0, 0));
    	} else if ((m_externalMask & 0x40000) != 0) {
            throw new FunctionException(m_refErr);
        } else if ((m_externalMask & 0x80000) != 0) {
            result = m_refUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }    
        return result;
    }

    /**
     * Converts a dereferenced value.
     * @param obj the value.
     * @return the converted string.
     * @throws FunctionException
     */
    private String convertInternal(Object obj) throws FunctionException {
        String result = null;
        // Handles scalars and null only; any other object, such as a nested array, yields null.
        if (obj instanceof Boolean) {
            result = convertLogical(m_internalMask, (Boolean) obj);
        } else if(obj instanceof String){
            result = convertString(m_internalMask, (String) obj);
        } else if(obj instanceof Number) {
        	result = convertNumber(m_internalMask, (Number) obj);
        } else if(obj instanceof IErr){
            result = convertErr(m_internalMask, (IErr) obj);
        } else if(obj == null){
            result = convertEmpty(m_internalMask); 
        }
        return result;
    }
    
    /**
     * Converts an empty value.
     * @throws FunctionException
     */
    private String convertEmpty(int internalType) throws FunctionException { 
        String result;
        // Bit 0x2000000 gives "", 0x4000000 throws m_emptyErr and 0x8000000 gives the user-defined
        // empty string.
        if ((internalType & 0x2000000) != 0) {
            result = "";
        } else if ((internalType & 0x4000000) != 0) {
            throw new FunctionException(m_emptyErr);
        } else if ((internalType & 0x8000000) != 0) {
            result = m_emptyUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }        
        return result;
    }
    
    /**
     * Converts an error value.
     * @throws FunctionException
     */
    private String convertErr(int internalTypes, IErr errObj) throws FunctionException {
        String result;
        if ((internalTypes & 0x2000) != 0) {
            result = errObj.getErrorString();
        } else if ((internalTypes & 0x4000) != 0) {
            // The thrown exception carries the argument's own error value, not a fixed error
            // field.
            throw new FunctionException(errObj.getValue());
        } else if ((internalTypes & 0x8000) != 0) {
            result = m_errorUserDefindValue;
        } else {
            throw new IllegalArgumentException();
        }
        
        return result;
    }
    
    /**
     * Converts a number.
     * @throws FunctionException
     */
    private String convertNumber(int internalTypes, Number num) throws FunctionException {
        String result;
        if ((internalTypes & 0x20) != 0) {
            // An integral value prints without a fraction: 3.0 gives "3", while 2.5 has longValue
            // 2, fails the test and gives "2.5". For 1e20, longValue saturates at Long.MAX_VALUE,
            // which differs from 1e20 as a double, so the result is "1.0E20".
            if(num.doubleValue() == num.longValue()){
                result =  Long.toString(num.longValue());
            }else{
                result =  Double.toString(num.doubleValue());
            }
        } else if ((internalTypes & 0x40) != 0) {
            throw new FunctionException(m_numberErr);
        } else if ((internalTypes & 0x80) != 0) {
            result = m_numberUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }        
        return result;                     
    }
    
    /**
     * Converts a string.
     * @throws FunctionException
     */
    private String convertString(int internalTypes, String str) throws FunctionException {
        String result;
        // Bit 2 passes the text through unchanged, bit 4 throws m_stringErr and bit 8 substitutes
        // the user-defined string.
        if ((internalTypes & 2) != 0) {
            result = str;
        } else if ((internalTypes & 4) != 0) {
            throw new FunctionException(m_stringErr);
        } else if ((internalTypes & 8) != 0) {
            result = m_stringUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }        
        return result; 
    }
    
    /**
     * Converts a logical value.
     * @throws FunctionException
     */
    private String convertLogical(int internalTypes, Boolean b) throws FunctionException {
        String result;
        // Bit 0x200 renders the boolean through LogicalValues, 0x400 throws m_logicalErr and 0x800
        // gives the user-defined logical string.
        if ((internalTypes & 0x200) != 0) {
            result = LogicalValues.getLogicalValue(b);        
        } else if ((internalTypes & 0x400) != 0) {
            throw new FunctionException(m_logicalErr);
        } else if ((internalTypes & 0x800) != 0) {
            result = m_logicalUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }        
        return result;    
    }
    
}
