/*
 * Holds a row index, a column index, a format index as shorts and a double value; clone copies all
 * four into a fresh record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class NumberRec extends Node {
    private short m_rowIndex;
    private short m_colIndex;
    private short m_formatIndex;
    private double m_number;

    public Object clone() {
        NumberRec numberRec = new NumberRec();

        numberRec.m_colIndex = m_colIndex;
        numberRec.m_formatIndex = m_formatIndex;
        numberRec.m_number = m_number;
        numberRec.m_rowIndex = m_rowIndex;

        return numberRec;
    }
}
