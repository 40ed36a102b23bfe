/*
 * Stores one data point's two-dimensional shape with its series and category indices, and reads
 * area, line and fill formats straight from its DataFormatDoc model. Bounds and shadow painting
 * both use the stored shape, so setAll or setShape must run before either is called. The 3D,
 * bubble, empty and pie element classes reuse this state and replace the painter.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ElementPlaneShapeView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * 각 데이터를 2차원 도형으로 그리기 위한 객체.
 */
public class ElementPlaneShape extends Element {

    /** 2차원 도형. */
    protected Shape shape;

    /**
     * 생성자
     */
    public ElementPlaneShape ( final Node model, final AbstractNode parent ) {
        super(model, parent);
        // Subclasses overwrite this painter in their own constructors after this call.
        this.painter = new ElementPlaneShapeView(this);
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * 속성을 저장한다.
     * 
     * @param serIdx 시리즈번호.
     * @param catIdx 카테고리번호.
     * @param shape 도형.
     */
    public final void setAll ( final int serIdx, final int catIdx, final Shape shape ) {
        // Only these three fields change; Element3DShape's setAll calls this first and then stores
        // its own values.
        m_seriesIndex = serIdx;
        m_categoryIndex = catIdx;
        this.shape = shape;
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * <code>shape<code>에 대한 getter 메소드.
     * 
     * @return <code>shape</code>
     */
    public final Shape getShape () {
        return shape;
    }

    /**
     * <code>shape</code> 의 setter 메소드.
     * 
     * @param shape
     */
    public final void setShape ( final Shape shape ) {
        this.shape = shape;
    }

    /////////////////////////////////////////////////////////////////////////////

    @Override
    public final Rectangle getBounds () {
        // A null shape makes this throw NullPointerException.
        return shape.getBounds();
    }

    /////////////////////////////////////////////////////////////////////////////

    @Override
    public void fillShadow ( final ChartGraphics<?> g ) {
        // hasShadow takes the data format's flag first and falls back to the chart group format of
        // the grandparent node.
        if ( hasShadow() ) {
            final DataFormatDoc df = (DataFormatDoc) model;
            g.fillBlackShadow(shape, df.getDataAreaFormat(), df.getDataLineFormat(), df.getDataFillFormat());
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    public final AreaFormatRec getAreaFormat () {
        return ((DataFormatDoc) model).getDataAreaFormat();
    }

    public final LineFormatRec getLineFormat () {
        return ((DataFormatDoc) model).getDataLineFormat();
    }

    /**
     * @return 그라디언트 정보
     */
    public final FillEffectFormat getFillEffectFormat () {
        return ((DataFormatDoc) model).getDataFillFormat();
    }

    /////////////////////////////////////////////////////////////////////////////

}
