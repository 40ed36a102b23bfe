package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CcObj;

/**
 * Text of a string entry with its flag word and formatting runs.
 */
public class CVUnicodeString extends CcObj {

    String m_strText;
    private short m_sGrbit;
    private Strun[] m_ayRuns;

    /**
     * constructor
     * 
     * @param strText the text
     */
    public CVUnicodeString(String strText) {
        m_strText = strText;
    }
    
    /**
     * constructor
     * 
     * @param strText the text
     * @param Strun struns
     */
    public CVUnicodeString(String strText, Strun[] Strun) {
        this(strText);
        m_ayRuns = Strun;
    }

    /**
     * constructor
     * 
     * @param strText the text
     * @param sGrbit grbit
     * @param Strun stuns
     */
    public CVUnicodeString(String strText, short sGrbit, Strun[] Strun) {
        this(strText, Strun);
        m_sGrbit = sGrbit;     
    }

    /**
     * get the flag.
     * 
     * @return grbit
     */
    public final short getGrbit() {
        return m_sGrbit;
    }

    /**
     * get the text
     * 
     * @return the text
     */
    public final String getText() {
        return m_strText;
    }
	
	/**
	 * set the text
	 * 
	 * @param strText text
	 */
	public final void setText(String strText) {
		m_strText = strText;
	}

    /**
     * get the Strun
     * 
     * @return the Strun
     */
    public final Strun[] getStruns() {
        return m_ayRuns;
    }
    
    /**
     * equals
     * 
     * @param obj Object to compare
     */
    public boolean equals(Object obj) {
        boolean bC1 = false;
        boolean bC2 = false;
        boolean bC3 = false;
        
        // Any object that is not a CVUnicodeString throws ClassCastException, and null throws
        // NullPointerException.
        CVUnicodeString comStr = (CVUnicodeString)obj;

        //check text
        if((m_strText==null && comStr.m_strText==null) || (m_strText!=null && m_strText.equals(comStr.m_strText))) {
            bC1 = true;
        }

        //check grbit
        if(m_sGrbit==comStr.m_sGrbit) {
            bC2 = true;
        }
        
        //check runs
        Strun[] ayCurT = m_ayRuns;
        Strun[] ayComT = comStr.m_ayRuns;  
        
        // Null runs equal only null runs; an empty array is not equal to null.
        if ( (ayCurT == null) || (ayComT == null) ) {

        	bC3 = (ayCurT == null) && (ayComT == null);
        	
        } else {

        	bC3 = (ayCurT.length == ayComT.length);
        	
        	if (bC3) {
                for (int i = 0; i < ayCurT.length; i++) {
                    if (!ayCurT[i].equals(ayComT[i])) {
                    	bC3 = false;
                    }
                }
        	}
        }

        if(bC1 && bC2 && bC3) {
            return true;
        }
        
        return false;        
    }

	/**
	 * clone itself
	 * 
	 * @return Object cloned
	 */
	public final Object clone() {
		// The runs array is shared, not copied.
		return new CVUnicodeString(m_strText, m_sGrbit, m_ayRuns);
	}
	
	/**
	 * for Debug
	 */
	public String toString() {
	    String str = m_strText + " >> ";
	    
	    if(m_ayRuns != null) {
	        for (int i = 0; i < m_ayRuns.length; i++) {
	            str += "["+ (int) m_ayRuns[i].m_sRunStart +", "+ (int) m_ayRuns[i].m_sFontIndex +"]  ";
	        }
	    }
	        
	    return str;
	}

}
