/*
 * Holds first and last row and first and last column values as shorts. clone builds a new record
 * and copies each of the four values into it.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class SBaseRefRec extends Node {
    private short m_sFirstRow;
    private short m_sLastRow;

    private short m_sFirstColumn;
    private short m_sLastColumn;

    public Object clone() {
        SBaseRefRec sbaseRefRec = new SBaseRefRec();

        sbaseRefRec.m_sFirstRow = m_sFirstRow;
        sbaseRefRec.m_sLastRow = m_sLastRow;
        sbaseRefRec.m_sFirstColumn = m_sFirstColumn;
        sbaseRefRec.m_sLastColumn = m_sLastColumn;

        return sbaseRefRec;
    }
}
