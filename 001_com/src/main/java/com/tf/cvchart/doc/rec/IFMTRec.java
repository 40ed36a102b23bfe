package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Holds only a numberformat index. A record built with the default constructor has index 0.
 */
public class IFMTRec extends Node {
    /** 이 레코드의 numberformat index **/
    private short m_sNumberFormatIndex;

    /**
     * 이 레코드의 기본 생성자 !
     * 
     */
    public IFMTRec() {
    }

    /**
     * 이 레코드의 생성자.
     * 
     * @param sNumberFormatIndex short numberformat index 
     */
    public IFMTRec(short sNumberFormatIndex) {

        m_sNumberFormatIndex = sNumberFormatIndex;
    }

    /**
     * 이 레코드의 numberformat index를 반환한다.
     * 
     * @return short numberformat index 
     */
    public final short getNumberFormatIndex() {

        return m_sNumberFormatIndex;
    }

    /**
     * 이 레코드의 numberformat index를 설정한다.
     * 
     * @param sNumberFormatIndex short numberformat index 
     */
    public final void setNumberFormatIndex(short sNumberFormatIndex) {

        m_sNumberFormatIndex = sNumberFormatIndex;
    }

    /** 
     * {@inheritDoc}
     */
    public Object clone() {

        // A single primitive field, so copying the value is a complete, independent copy.
        IFMTRec ifmtRec = new IFMTRec();

        ifmtRec.m_sNumberFormatIndex = m_sNumberFormatIndex;

        return ifmtRec;
    }
}
