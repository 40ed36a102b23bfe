package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Number of Axes Used
 * 
 *
 */
public class AxesUsedRec extends Node {
    

    /**
     * Stored as given, with no range check.
     */
    private short m_sNumAxes;
    
    /**
     * Retrun number of axes used.
     */
    public final short getAxesNumber() {
        return m_sNumAxes;
    }
    
    /**
     * Set number of axes used.
     */
    public final void setAxesNumber(short axesNumber) {
        m_sNumAxes = axesNumber;
    }
    
    /**
     * @see com.tf.cvchart.doc.Node#clone()
     */
    public Object clone() {
        AxesUsedRec aRec = new AxesUsedRec();
    
        aRec.m_sNumAxes = m_sNumAxes;
        
        return aRec;
        
    }
}
