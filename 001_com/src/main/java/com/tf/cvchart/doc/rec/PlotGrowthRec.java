package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class PlotGrowthRec extends Node {
    /** 이 레코드의 horizontal growth factor **/
    private int m_nHorzGrowth;

    /** 이 레코드의 vertical growth factor **/
    private int m_nVertGrowth;

    /**
     * 이 레코드의 horizontal growth factor 를 반환한다.
     * 
     * @return int horizontal growth factor  
     */
    public final int getHorizontalGrowth() {

        return m_nHorzGrowth;
    }

    /**
     * 이 레코드의 horizontal growth factor 를 설정한다.
     * 
     * @param nGrowth int horizontal growth factor 
     */
    public final void setHorizontalGrowth(int nGrowth) {

        m_nHorzGrowth = nGrowth;
    }

    /**
     * 이 레코드의 vertical growth factor 를 반환한다.
     * 
     * @return int vertical growth factor 
     */
    public final int getVerticalGrowth() {

        return m_nVertGrowth;
    }

    /**
     * 이 레코드의 vertical growth factor 를 설정한다.
     * 
     * @param nGrowth int vertical growth factor 
     */
    public final void setVerticalGrowth(int nGrowth) {

        m_nVertGrowth = nGrowth;
    }

    /** 
     * {@inheritDoc}
     */
    public Object clone() {
        // Copies both growth factors. Both are plain ints, so the clone shares nothing with this
        // record.
        PlotGrowthRec plotGrowthRec = new PlotGrowthRec();

        plotGrowthRec.m_nHorzGrowth = m_nHorzGrowth;
        plotGrowthRec.m_nVertGrowth = m_nVertGrowth;


        return plotGrowthRec;
    }
}
