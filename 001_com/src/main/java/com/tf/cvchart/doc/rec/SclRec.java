/*
 * Keeps a numerator and a denominator as shorts with plain getters and setters, and clone copies
 * both into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class SclRec extends Node {
    private short m_sNumerator;
    private short m_sDenominator;

    /**
     * Both parts start at 1, so a record that is never set reads as 1 over 1 rather than 0 over 0.
     */
    public SclRec() {
        m_sNumerator = 1;
        m_sDenominator = 1;
    }

    public final short getNumerator() {

        return m_sNumerator;
    }

    public final void setNumerator(short sNumerator) {

        m_sNumerator = sNumerator;
    }

    public final short getDenominator() {

        return m_sDenominator;
    }

    public final void setDenominator(short sDenominator) {

        m_sDenominator = sDenominator;
    }


    /** 
     * {@inheritDoc}
     */
    public Object clone() {
        SclRec sclRec = new SclRec();

        sclRec.m_sNumerator = m_sNumerator;
        sclRec.m_sDenominator = m_sDenominator;

        return sclRec;
    }
}
