package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

import java.util.Arrays;

/**
 * Abstract class for formula.
 * 
 */
public class AbstractFormula implements Cloneable {

    /** The Reference range for <CODE>m_btayFormula</CODE>. */
    protected CVRange m_RefRng;

    /** The formula value 바이트 배열 형식의 수식 */
    protected byte[] m_btayFormula;

    /**
     * Constructor.
     *
     * @param refRng        the Reference range for <CODE>btayFormula</CODE>.
     * @param btayFormula   the byte array of the formula
     */
    public AbstractFormula(CVRange refRng, byte[] btayFormula) {
	// Both references are kept as given, without copying, so later changes to the caller's byte
	// array show up in this formula.
	m_RefRng = refRng;
	m_btayFormula = btayFormula;
	}

    /**
     * Returns the reference range.
     *
     * @return  the range.
     */
    public final CVRange getRange() {
        return m_RefRng;
    }

    /**
     * Returns the formula.
     *
     * @return  the formula.
     */
    public final byte[] getFormula() {
        // Returns the internal array itself, so edits by the caller change this formula.
        return m_btayFormula;
    }

    /**
     * Set new formula value to this
     *
     * @param btayFormula   byte array.
     */
    public final void setFormula(byte[] btayFormula) {
        m_btayFormula = btayFormula;
    }

    /**
     * The return value is equal to its source object
     * (x.clone() != x) and (x.clone().getClass() == x.getClass()).
     *
     * @return  a clone of this instance.
     */
    public Object clone() {
        // The bytes are copied so the clone and the source never share an array; a null formula
        // stays null.
        byte[] btayFormula = null;
        if (m_btayFormula != null) {
            btayFormula = new byte[m_btayFormula.length];
                      System.arraycopy(m_btayFormula, 0,
                               btayFormula, 0,
                               m_btayFormula.length);
        }

        // The range must be non-null here. This always builds a plain AbstractFormula, so
        // subclasses override clone to keep their own type.
        return new AbstractFormula(m_RefRng.clone(), btayFormula); 

    }

    public boolean equals(Object obj) {
        if (obj instanceof AbstractFormula) {
            AbstractFormula castedObj = (AbstractFormula) obj;

            // Matches on range and byte content; two null formulas with equal ranges count as
            // equal.
            return castedObj.m_RefRng.equals(m_RefRng) && Arrays
                    .equals(castedObj.m_btayFormula, m_btayFormula);
        }

        return false;
    }

}
