package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.data.LineFormat;

/**
 * Base class for chart data elements; the parent's parent must be a ChartFormat.
 */
public abstract class Element extends AbstractNode {

    /**
     * 카테고리 인덱스 값.
     */
    protected int m_categoryIndex;

    /**
     * 시리즈 인덱스 값.
     */
    protected int m_seriesIndex;

    /**
     * Starts as true for every new element.
     */
    protected boolean m_isFirst = true;
    
    /**
     * 생성자.
     */
    public Element ( final Node model, final AbstractNode parent ) {
        super(model, parent);
    }

    /**
     * m_categoryIndex의 Getter 메소드.
     */
    public final int getCategoryIndex () {
        return m_categoryIndex;
    }

    /**
     * m_categoryIndex의 Setter 메소드.
     */
    public final void setCategoryIndex ( final int catIdx ) {
        m_categoryIndex = catIdx;
    }

    /**
     * m_seriesIndex의 Getter 메소드.
     */
    public final int getSeriesIndex () {
        return m_seriesIndex;
    }

    /**
     * m_seriesIndex의 Setter 메소드.
     */
    public final void setSeriesIndex ( final int serIndex ) {
        m_seriesIndex = serIndex;
    }

    /**
     * 이 ElementView가 속한 시리즈 넘버을 반환.
     */
    public final int getSeriesNumber () {
        final ChartFormat cf = (ChartFormat) parent.parent;
        return cf.getIndexedDataSeriesDoc(m_seriesIndex).getDataSeriesDoc().getSeriesNumber();
    }
    
    /**
     * MS EXCEL에서 이 ElementView의 기본 색상 인덱스를 반환.
     */
    public int getAutoColorIndex () {
        final ChartFormat cf = (ChartFormat) parent.parent;
        // With one series the vary-color flag always applies. With several series it applies only
        // to chart types 4, 8, 15 and 10, and is false otherwise.
        byte value = cf.renderData.getSeriesCount() == 1 ? ChartColorMap
                .getDefaultColor((byte) 0, getSeriesNumber(),
                        m_categoryIndex, cf.isVaryColor()) : ChartColorMap
                .getDefaultColor(
                        (byte) 0,
                        getSeriesNumber(),
                        m_categoryIndex,
                        (cf.getChartFormatDoc().getType() == 4
                                || cf.getChartFormatDoc().getType() == 8
                                || cf.getChartFormatDoc().getType() == 15 || cf
                                .getChartFormatDoc().getType() == 10) ? cf
                                .isVaryColor() : false);
        return value;
    }

    /**
     * MS EXCEL에서 이 ElementView의 라인 기본 색상 인덱스를 반환.
     */
    public int getAutoLineColorIndex () {
        return 0;
    }
    
    /**
     * MS EXCEL에서 이 ElementView의 기본 라인 포맷을 반환.
     */
    public LineFormat getAutoLineFormat () {
        return new LineFormat();
    }
    
    /**
     * 시리즈 순서에 따른 MarkerType값을 반환
     */
    public final short getAutoMarkerType () {
        return Markers.getAutoMarkerType(getSeriesNumber());
    }
    
    /**
     * shadow를 그린다.
     */
    public abstract void fillShadow ( final ChartGraphics<?> g );

    /**
     * m_isFirst의 Getter 메소드.
     */
    public final boolean isFirst () {
        return m_isFirst;
    }

    /**
     * m_isFirst의 Setter 메소드.
     */
    public final void setFirst ( final boolean isFirst ) {
        m_isFirst = isFirst;
    }
    
    /**
     * 현재 이 객체가 그림자를 가지고 있는지 판별한다.
     */
    public boolean hasShadow () {
        // The element's own shadow setting wins; when it is off, the chart-group setting decides.
        return ((DataFormatDoc) model).hasShadow() ? true : ((ChartFormatDoc) parent.parent.model).hasShadow();
    }
    
    /////////////////////////////////////////////////////////////////////////////

}
