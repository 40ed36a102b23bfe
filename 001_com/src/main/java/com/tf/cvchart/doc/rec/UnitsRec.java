/*
 * Record node holding one short unit value, which clone copies into a new, independent instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * UNITS 레코드를 담당한다.
 */
public class UnitsRec extends Node {
    /**
     * data의 표시단위
     */
    private short m_sUnits;

    /** 복제 */
    @Override
    public Object clone() {
        UnitsRec unitsRec = new UnitsRec();
        // A primitive copy, so later changes to either record never affect the other.
        unitsRec.m_sUnits = m_sUnits;
        return unitsRec;
    }

}
