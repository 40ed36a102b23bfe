/*
 * Holds one part of a pie slice as a plane shape plus pie geometry: thickness, start angle,
 * angular extent, a part type code and tracker points. It paints through ElementPieShapeView,
 * draws no shadow in 3D charts, and otherwise fills a black shadow over its shape.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ElementPieShapeView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.geom.Point2D;

/**
 * 각 파이 조각을 그리기 위한 객체.
 */
public final class ElementPieShape extends ElementPlaneShape {

    /** Pie 차트의 두께. */
    public double threeDimHeight;

    /** 시작각. */
    public double startAngle;

    /** 각의 크기. */
    public double extAngle;

    /** 데이터 그리기 포인트의 타입. */
    public byte shapeType;
    
    public Point2D[] trackerPoints;

    public ElementPieShape ( final Node model, final AbstractNode parent ) {
        super(model, parent);
        threeDimHeight = 0;
        startAngle = 0;
        extAngle = 0;
        // Replaces the ElementPlaneShapeView set by the superclass constructor.
        painter = new ElementPieShapeView(this);
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * 3D 차트에서는 그림자를 그리지 않는다.
     */
    @Override
    public final boolean hasShadow () {
        // For 2D charts the inherited rule applies: the slice's own data format shadow flag, or
        // else the chart group's.
        return ((ChartFormat) parent.parent).is3DChart() ? false : super.hasShadow();
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * 그림자 그림.
     */
    @Override
    public final void fillShadow ( final ChartGraphics<?> g ) {
        // Uses this class's hasShadow, so 3D slices draw nothing.
        if ( hasShadow() ) {
            final DataFormatDoc df = (DataFormatDoc) model;
            g.fillBlackShadow(shape, df.getDataAreaFormat(), df.getDataLineFormat(), df.getDataFillFormat());
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    @Override
    public final String toString () {
        String str = "@ElementPieShapeView cateegory index : " + getCategoryIndex() + " ::";
        // Codes 0 to 4 append a label; any other code leaves the text ending in "::".
        switch ( shapeType ) {
            case 0: {
                str += "SliceStart";
                break;
            }
            case 1: {
                str += "SliceEnd";
                break;
            }
            case 2: {
                str += "ArcStart";
                break;
            }
            case 3: {
                str += "ArcEnd";
                break;
            }
            case 4: {
                str += "PieTop";
                break;
            }
        }
        return str;
    }

    /////////////////////////////////////////////////////////////////////////////
}
