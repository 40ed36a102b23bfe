package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CcObj;

/**
 * One XTI entry: a supbook index and a first and last sheet index into it.
 */
public class CVXTI extends CcObj {
    //iSUPBOOK
    private int m_nIndexSupBook;
    
    //itabFirst
    private int m_nIndexTabFirst;
    
    //itabLast
    private int m_nIndexTabLast;
    
    // a tab index of 65535 is stored as -1 (no valid sheet)
    public CVXTI(int nIndexSupBook, int nIndexTabFirst, int nIndexTabLast) {
        m_nIndexSupBook = nIndexSupBook;
        m_nIndexTabFirst = (nIndexTabFirst==65535)?-1:nIndexTabFirst;
        m_nIndexTabLast = (nIndexTabLast==65535)?-1:nIndexTabLast;
    }
    
    /**
     * Check whether this xti has 'deleted'
     * 
     * @return true if it has 'deleted', false otherwise
     */
    public final boolean hasDeletedSheet() {
        // Comparing as short also treats a stored 65535 set through the setters as deleted.
        return (-1 == (short)m_nIndexTabFirst) || (-1 == (short)m_nIndexTabLast);
    }
    
    /**
     * Get the index o the supbook
     * 
     * @return index of the Supbook
     */
    public final int getIndexSupBook() {
        return m_nIndexSupBook;
    }
    
    /**
     * Get the first sheet index
     * 
     * @return first sheet index
     */
    public final int getIndexTabFirst() {
        return m_nIndexTabFirst;
    }
    
    /**
     * Get the last sheet index
     * 
     * @return last sheet index
     */
    public final int getIndexTabLast() {
        return m_nIndexTabLast;
    }
    
    /**
     * Set the first sheet index
     * 
     * @param index first sheet index
     */
    public final void setIndexTabFirst(int index) {
        m_nIndexTabFirst = index;
    }
    
    /**
     * Set the last sheet index
     * 
     * @param index last sheet index
     */
    public final void setIndexTabLast(int index) {
        m_nIndexTabLast = index;
    }
    
    /**
     * clone itself
     * 
     * @return  object cloned
     */
    public final Object clone() {
        return new CVXTI(m_nIndexSupBook, m_nIndexTabFirst, m_nIndexTabLast);
    }
    
    /**
     * for Debug
     */
    public String toString() {
        return "[iSUPBOOK, itabFirst, itabLast ] >> ["+m_nIndexSupBook+", "+m_nIndexTabFirst+", "+m_nIndexTabLast+"]";
    }   
    
    /**
     * for equal check
     * 
     * @param obj Object to compare
     */
    public boolean equals(Object obj) {
        // Non-CVXTI arguments throw ClassCastException rather than returning false.
        CVXTI comXTI = (CVXTI)obj;
        
        if(comXTI.m_nIndexSupBook == this.m_nIndexSupBook &&
           comXTI.m_nIndexTabFirst == this.m_nIndexTabFirst &&
           comXTI.m_nIndexTabLast == this.m_nIndexTabLast) 
            return true;
        
        return false;
    }
    
}
