package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Axis Line Format
 * 
 *
 */
public class AxisLineFormatRec extends Node {

    /** Axis line ID */
    private short m_sID;
    


    /**
     * @param id the axis line ID to set
     */
    public final void setAxisLineID(short id) {
        m_sID = id;
    }
    
    /**
     * @see com.tf.cvchart.doc.Node#clone()
     */
    public Object clone() {
        AxisLineFormatRec aRec = new AxisLineFormatRec();
        
        // The ID has only a setter, and clone copies it so it survives duplication.
        aRec.m_sID = m_sID;
        
        return aRec;
        
    }
}
