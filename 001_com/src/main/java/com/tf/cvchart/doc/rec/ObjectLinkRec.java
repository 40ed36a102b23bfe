package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class ObjectLinkRec extends Node {

    private short m_sLinkObject;
    private short m_sLinkVariable1;
    private short m_sLinkVariable2;

    public ObjectLinkRec() {
    }

    public ObjectLinkRec(short sLinkObject, short sLinkVariable1, short sLinkVariable2) {
        m_sLinkObject = sLinkObject;
        m_sLinkVariable1 = sLinkVariable1;
        m_sLinkVariable2 = sLinkVariable2;
    }

    /**
     * 이 레코드의 link object 값을 반환한다.
     * 
     * @return short link object 값 
     */
    public final short getLinkObject() {
        return m_sLinkObject;
    }

    /**
     * 이 레코드의 link object 값을 설정한다.
     * 
     * @param sLinkObject short link object 값
     */
    public final void setLinkObject(short sLinkObject) {
        m_sLinkObject = sLinkObject;
    }

    /**
     * 이 레코드의 link variable1 값을 반환한다.
     * 
     * @return short link variable1 값
     */
    public final short getLinkVariable1() {
        return m_sLinkVariable1;
    }

    /**
     * 이 레코드의 link variable1 값을 설정한다.
     * 
     * @param sVariable1 short link variable1 값
     */
    public final void setLinkVariable1(short sVariable1) {
        m_sLinkVariable1 = sVariable1;
    }

    /**
     * 이 레코드의 link variable2 값을 반환한다.
     * 
     * @return short link variable2 값
     */
    public final short getLinkVariable2() {

        return m_sLinkVariable2;
    }

    /**
     * 이 레코드의 link variable2 값을 설정한다.
     * 
     * @param sVariable2 short link variable2 값
     */
    public final void setLinkVariable2(short sVariable2) {
        m_sLinkVariable2 = sVariable2;
    }

    /**
     * A null record returns false.
     */
    public static boolean isChartTitle(ObjectLinkRec rec) {
        if (rec == null) {
            return false;
        }
        // A link object value of 1 marks a chart title. Every other value returns false.
        return (rec.m_sLinkObject == 1) ? true : false;
    }

    /** 
     * {@inheritDoc}
     */
    public Object clone() {
        // Copies the link object and both link variables as they are.
        ObjectLinkRec objLinkRec = new ObjectLinkRec();

        objLinkRec.m_sLinkObject = m_sLinkObject;
        objLinkRec.m_sLinkVariable1 = m_sLinkVariable1;
        objLinkRec.m_sLinkVariable2 = m_sLinkVariable2;

        return objLinkRec;
    }
}
