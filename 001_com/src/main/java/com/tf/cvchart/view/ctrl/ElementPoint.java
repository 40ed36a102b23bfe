/*
 * Holds a data point drawn as a marker, with its position, the shape of the line joining it within
 * the series, and a wider outline of that line. Automatic line and marker colors come from
 * ChartColorMap, based on the series number, category and chart type. Marker and line settings
 * fall back from the point's own data format to the chart group's where the methods below check
 * for it.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.ElementPointView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * 각 데이터를 점으로 그리기 위한 객체.
 */
public final class ElementPoint extends Element {

    /**
     * Stroking lineShape with this 4-unit stroke gives trackerShape, an area reaching 2 units on
     * each side of the line.
     */
    private final static BasicStroke TRACKER_SHAPE = new BasicStroke( 4.0f );
    
    /** 점의 좌표. */
    private Point2D point;

    /** 포인트 및 데이터 시리즈를 이어주는 라인의 도형. */
    private Shape lineShape;
    
    /** getLineShape를 했을 때 tracker 를 위해 얻어지는d도형. */
    private Shape trackerShape;
    
    /**
     * 생성자.
     */
    public ElementPoint ( final Node model, final AbstractNode parent ) {
        super(model, parent);
        painter = new ElementPointView(this);
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * MS EXCEL에서 자동으로 색 지정하는 ChartLineView의 색상 인덱스를 결정.
     */
    @Override
    public final int getAutoLineColorIndex () {
        final ChartFormat cf = (ChartFormat) parent.parent;

        // With more than one series, vary-color applies only to chart types 4, 8 and 15, while
        // Element's fill-color rule also includes type 10; with a single series the chart's
        // vary-color flag is always used.
        final boolean useVaryColor = (cf.getChartFormatDoc().getType() == 4
                || cf.getChartFormatDoc().getType() == 8
                || cf.getChartFormatDoc().getType() == 15);

        return (int) (cf.renderData.getSeriesCount() == 1 ? ChartColorMap.getDefaultColor(
                (byte) 1, getSeriesNumber(), getCategoryIndex(),
                cf.isVaryColor()) : ChartColorMap.getDefaultColor(
                (byte) 1, getSeriesNumber(), getCategoryIndex(),
                useVaryColor ? cf.isVaryColor() : false));
    }

    /**
     * Calculates the {@link ElementView} color index.
     */
    @Override
    public final int getAutoColorIndex () {
        // Marker types 4, 5 and 9 always get color index 57; every other type uses the
        // markColorMap entry for the series number.
        final short markerType = getAutoMarkerType();

        // MS EXCEL에서는 마커 타입에 따라 각각의 고유한 색상 인덱스를 가진다.
        return (markerType == 4 || markerType == 5 || markerType == 9) ? 57
                : ChartColorMap.markColorMap[getSeriesNumber()];
    }

    /////////////////////////////////////////////////////////////////////////////

    @Override
    public final void fillShadow ( final ChartGraphics<?> g ) {
    }

    /////////////////////////////////////////////////////////////////////////////

    public final MarkerFormatRec getMarkerStyle () {
        // Returns the point's own marker format, else the chart group data format's marker format,
        // else null, so callers must handle null.
        return ((DataFormatDoc) model).getDataMarkerFormat() != null ? ((DataFormatDoc) model)
                .getDataMarkerFormat()
                : ((ChartFormatDoc) parent.parent.model).getChartGroupDataFormat() != null
                        && ((ChartFormatDoc) parent.parent.model)
                                .getChartGroupDataFormat().getDataMarkerFormat() != null ? ((ChartFormatDoc) parent
                                .parent.model).getChartGroupDataFormat()
                                .getDataMarkerFormat() : null;
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * ElementPoint 의 라인을 그릴 것인가의 여부를 반환함.
     * 
     * @return 그릴 것인가의 여부.
     */
    public final boolean isDrawLine () {
        // Defaults to true when neither the point nor the chart group has a line format. Otherwise
        // the line is drawn when it is automatic or its pattern is not 5. The point's own format
        // takes priority, so its own non-automatic pattern 5 hides the line whatever the group
        // format says.
        boolean isDrawLine = true;
        final DataFormatDoc df = (DataFormatDoc) model;
        if ( df.getDataLineFormat() != null ) {
            isDrawLine = df.getDataLineFormat().isLineAuto()
                    || df.getDataLineFormat().getLinePattern() != 5;
        } else {
            final DataFormatDoc df2 = ((ChartFormatDoc) parent.parent.model)
                    .getChartGroupDataFormat();
            if ( df2 != null && df2.getDataLineFormat() != null )
                isDrawLine = df2.getDataLineFormat().isLineAuto()
                        || df2.getDataLineFormat().getLinePattern() != 5;
        }

        return isDrawLine;
    }

    /**
     * <code>point</code>에 대한 getter 메소드.
     */
    public final Point2D getPoint () {
        return point;
    }

    public final void setPoint ( final Point2D inp ) {
        point = inp;
    }

    /**
     * <code>lineShape</code>에 대한 getter 메소드.
     */
    public final Shape getLineShape () {
        return lineShape;
    }

    public final void setLineShape ( final Shape inp ) {
        lineShape = inp;
        // trackerShape is recomputed on every set, so it always matches the current lineShape.
        trackerShape = TRACKER_SHAPE.createStrokedShape( lineShape );
    }

    /**
     * MS EXCEL에서 이 ElementPointView의 라인 기본 포맷을 반환.
     */
    @Override
    public final LineFormat getAutoLineFormat () {
        // Builds a LineFormat from 0 and the automatic line color index computed above.
        return new LineFormat((short) 0, getAutoLineColorIndex());
    }

    public final LineFormatRec getLineFormat () {
        // Unlike isDrawLine, this reads only the point's own format and can return null without
        // trying the chart group.
        return ((DataFormatDoc) model).getDataLineFormat();
    }

    public final DropLines getDropLines () {
        // Returns the drop lines held by the grandparent ChartFormat.
        return ((ChartFormat) parent.parent).getDropLines();
    }
}
