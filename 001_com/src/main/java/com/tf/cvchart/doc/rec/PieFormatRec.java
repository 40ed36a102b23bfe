package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class PieFormatRec extends Node {
    /** 이 레코드의 distance 값 **/
    private short m_sDistance;

    /**
     * 이 레코드의 distance 값을 반환한다.
     * 
     * @return short distance 값 
     */
    public final short getRelativeSlicePosition() {

        // Returns the stored distance value unchanged.
        return m_sDistance;
    }

    /**
     * 이 레코드의 distance 값을 설정한다.
     * 
     * @param sDistance short distance 값 
     */
    public final void setRelativeSlicePosition(short sDistance) {

        m_sDistance = sDistance;
    }

    /** 
     * {@inheritDoc}
     */
    public Object clone() {
        // Holds one primitive field, so this copy is complete.
        PieFormatRec pieFormatRec = new PieFormatRec();

        pieFormatRec.m_sDistance = m_sDistance;

        return pieFormatRec;
    }
}
