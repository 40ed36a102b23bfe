/*
 * Holds the replacement strings that the string converters return when a value's mask selects the
 * user-defined branch, one string per value kind. setUserDefinedValue stores a string by kind
 * index and marks the set dirty. initDefaultProperties first runs the base reset, then clears the
 * eight strings back to "" only if something was set since the last reset.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;

public class StringBaseParamConverter extends BaseParamConverter {
    
    /**
     * Set to true by every setUserDefinedValue call, even one whose index is rejected, and cleared
     * by initDefaultProperties when it resets the strings.
     */
    protected boolean isUserDefinedValueDirty;
    /**
     * Indexes 1 to 8 of setUserDefinedValue map to these eight fields in declaration order, from
     * string through missing argument.
     */
    protected String m_stringUserDefinedValue;
    protected String m_numberUserDefinedValue;
    protected String m_logicalUserDefinedValue;
    protected String m_errorUserDefindValue;
    protected String m_refUserDefinedValue;
    protected String m_arrayUserDefinedValue;
    protected String m_emptyUserDefinedValue;
    protected String m_missArgUserDefinedValue;

    public StringBaseParamConverter(ABook book, int sheetNum, int unsupportedTypes, 
            boolean isRegionCalc, boolean isRefOnlySingle, boolean isAlwaysSkipExternalEmpties) {
    	super(book, sheetNum, unsupportedTypes, isRegionCalc, isRefOnlySingle, isAlwaysSkipExternalEmpties);
    }

    public StringBaseParamConverter(ABook book, int sheetNum, int unsupportedTypes) {
        super(book, sheetNum, unsupportedTypes, true, false, false);
    }

	@Override
	protected void initDefaultProperties() {
		super.initDefaultProperties();
        // Skips the eight assignments when nothing was set, so a reset costs only the flag test in
        // that case.
        if (isUserDefinedValueDirty) {
            isUserDefinedValueDirty = false;
            
            m_stringUserDefinedValue = "";
            m_numberUserDefinedValue = "";
            m_logicalUserDefinedValue = "";
            m_errorUserDefindValue = "";
            m_refUserDefinedValue = "";
            m_arrayUserDefinedValue = "";
            m_emptyUserDefinedValue = "";
            m_missArgUserDefinedValue = "";
        }
	}
	
	/**
	 * Sets a user defined value as a String constant. 
	 * If the value of <code>internalType</code> is wrong, the exception, 
	 * which type is <code>IllegalArgumentException</code>, is thrown.
	 * 
	 * @param internalType the constant number that specifies the internal type.
     * @throws IllegalArgumentException if the value of <code>internalType</code> is wrong.
	 */
	public void setUserDefinedValue(int internalType, String value) {
		isUserDefinedValueDirty = true;
		// For example, setUserDefinedValue(7, "n/a") makes convertEmpty return "n/a" when its
		// 0x8000000 bit is chosen; any index outside 1 to 8 throws after the dirty flag is already
		// set.
		switch (internalType) {
    	case 1:
    		m_stringUserDefinedValue = value;
    		break;
    	case 2:
    		m_numberUserDefinedValue = value;
    		break;
    	case 3:
    		m_logicalUserDefinedValue = value;
    		break;
    	case 4:
    		m_errorUserDefindValue = value;
    		break;
    	case 5:
    		m_refUserDefinedValue = value;
    		break;
    	case 6:
    		m_arrayUserDefinedValue = value;
    		break;
    	case 7:
    		m_emptyUserDefinedValue = value;
    		break;
    	case 8:
    		m_missArgUserDefinedValue = value;
    		break;
        default:
            throw new IllegalArgumentException();
        }
	}

}
