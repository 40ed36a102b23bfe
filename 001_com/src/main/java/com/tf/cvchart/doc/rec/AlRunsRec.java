package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Attached Label Text Properties
 * 
 *
 */
public class AlRunsRec extends Node {

    /** Total number of formatting runs */
    private short m_sRunsNumber;

    /** index of first character of the run */
    private int[] m_nayRuns;
    
    /**
     * @see com.tf.cvchart.doc.Node#clone()
     */
    public Object clone() {
        AlRunsRec aRec = new AlRunsRec();
        aRec.m_sRunsNumber = m_sRunsNumber;
        // Copies the run array so clones don't share it. A null run array stays
        // null in the copy.
        if (m_nayRuns != null) {
            aRec.m_nayRuns = new int[m_nayRuns.length];
            System.arraycopy(m_nayRuns, 0, aRec.m_nayRuns, 0, m_nayRuns.length);
        }
        return aRec;
    }
    
}
