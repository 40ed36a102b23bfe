package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * Array formula.
 * 
 */
public class CVArrayFormula extends AbstractFormula {

    /**
     * Option of array formula. If bit 1 is set, it is always calculated.
     */
    protected byte m_btOption;
    
    /**
     * Constructor
     * @param rr Range
     * @param formula Formula
     * @param option Option 
     */
    public CVArrayFormula(CVRange rr, byte[] formula, byte option) {
	super(rr, formula);

	m_btOption = option;
    }

    /**
     * Gets the option.
     * 
     * @return the option value.
     */
    public final byte getOption() {
        return m_btOption;
    }

    /**
     * Checks AlwaysCalc has value 1 or not.
     * @return boolean - true if AlwaysCalc has value 1:	
     */
    public final boolean isAlwaysCalc() {
	// Only the lowest bit counts. For example, option 3 means always calculate and option 2 does
	// not.
	return (m_btOption & 1) == 1;
    }

    /**
     * Sets the option about always calculation.
     * @param b to set or not.
     */
    public final void setAlwaysCalc(boolean b) {
	m_btOption = (byte)CVOptions.applyBoolToInt(b, m_btOption, 1);
    }


    /**
     * Clone this object.
     * 
     * @return Cloned CVArrayFormula
     */
    public Object clone() {
	
	    byte[] cloneFormula = null;
	    if (m_btayFormula != null) {
	        cloneFormula = new byte[m_btayFormula.length];
	        System.arraycopy(m_btayFormula, 0,
	                cloneFormula, 0,
	                m_btayFormula.length);
	    }
	    // Overridden so the clone stays a CVArrayFormula and keeps its option, with its bytes
	    // copied and its range cloned.
	    return new CVArrayFormula(m_RefRng.clone(), cloneFormula, m_btOption);
    }

    public boolean equals(Object obj) {
        // the orders are important
        return super.equals(obj) && ((obj instanceof CVArrayFormula)
                && ((CVArrayFormula) obj).m_btOption == m_btOption);
    }

}
