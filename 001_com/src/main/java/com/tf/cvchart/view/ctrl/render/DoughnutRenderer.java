/*
 * Builds one ElementPieShape for each category of every series not flagged as zero data, laying
 * each series out as a ring whose slices split 360 degrees in proportion to absolute values. Hole
 * size and start angle come from the chart's PieRec when the format is a pie chart, otherwise from
 * a default PieRec. Ring geometry comes from a PieShapeMaker sized to the plot area and set up for
 * 2D or 3D. Nothing is added when the render data is null.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.PieShape;
import com.tf.cvchart.view.ctrl.util.PieShapeMaker;

import java.awt.Rectangle;

/**
 * render the doughnut chart.
 */
public final class DoughnutRenderer extends Renderer {
    public DoughnutRenderer(GroupOfElements elements) {
        super(elements);
    }

    public final void makeElements() {
        RenderData renderData = getRenderView().renderData;
        if (!renderData.isNullData()) {
            // Non-pie formats get a default PieRec, so the hole size and start angle below always
            // have a source.
            PieRec chartTypeRec = null;
            if (getChartFormatDoc().isPieChart()) {
                chartTypeRec = (PieRec) getChartFormatDoc().getChartTypeRec();
            } else {
                chartTypeRec = new PieRec();
            }
            
            renderData.getAbsSumOfSeriesData(0);

            short groupGaps = getGroupDistance();

            int sc = renderData.getSeriesCount();

            // Climbs two parents from the render view to the AxisGroup; the cast requires that
            // node structure.
            AxisGroup axises = (AxisGroup)(((AbstractNode)getRenderView()).parent).parent;
            AbstractNode layout = axises.getPlotArea();
            // The rectangle has the plot area's size but its origin at zero, so the shapes are
            // positioned relative to the plot area.
            Rectangle parentArea = new Rectangle(0, 0, layout.width, layout.height);
            PieShapeMaker pieMaker = new PieShapeMaker(parentArea, getGroupDistance(), chartTypeRec.getHoleSize(), sc);
            pieMaker.m_startAngle = chartTypeRec.getStartAngle();
            boolean is3D = getRenderView().is3DChart();
            pieMaker.setup(is3D);

            for (int si = 0; si < sc; si++) {
                // Flagged series add no slices and never reach the division below.
                if (!renderData.isZeroSeriesData(si)) {
                    int goe = 0;
                    // dataPointAngle is the angle per unit of value.
                    double dataPointAngle = 360.0 / renderData.getAbsSumOfSeriesData(si);
                    double dataPointStartAngle = 0;
                    // create pie shapes in each series

                    for (goe = 0; goe < renderData.getCategoryCountAt(si); goe++) {
                        DataFormatDoc df = getRenderView().getElementStyle(si, goe);
                        
                        PieFormatRec pieFormat = null;
                        if (df != null) {
                            pieFormat = df.getDataPieFormat();
                        }
                        // determine the slice distance; only the outermost series uses it.
                        short avgGapWidth;
                        // A slice distance set on the data format wins; otherwise the group
                        // distance applies.
                        if (pieFormat != null) {
                            avgGapWidth = pieFormat.getRelativeSlicePosition();
                        } else {
                            avgGapWidth = groupGaps;
                        }
                        
                        // Only the last series keeps its gap; for example, with three series,
                        // series 0 and 1 get 0. A single series keeps its gap.
                        if (si < sc - 1 && sc > 1) {
                            avgGapWidth = 0;
                        }
                        // A null value counts as 0, so the category still gets a zero-width
                        // element.
                        double value1 = (renderData.get((byte) 0, si, goe) != null) ? Math.abs(
                            renderData.get((byte) 0, si, goe).doubleValue()) : 0;
                        double dataPointRangeAngle = dataPointAngle * value1;
                        PieShape shape = pieMaker.createShape(dataPointStartAngle, dataPointRangeAngle, avgGapWidth, si, false);
                        
                        // create element and add to element group
                        ElementPieShape pieShape = new ElementPieShape(df, getElements());
                        pieShape.shapeType = 5;
                        // Tracker points, arc angles and the outline are copied from the PieShape
                        // computed for this slice.
                        pieShape.trackerPoints = shape.trackerPoints;
                        pieShape.startAngle = shape.mainArc.getAngleStart();
                        pieShape.extAngle = shape.mainArc.getAngleExtent();
                        pieShape.setAll(si, goe, shape.m_mainShape);
                        
                        getElements().add(pieShape);
                        // Advancing the start by each range makes the slices contiguous around the
                        // ring.
                        dataPointStartAngle += dataPointRangeAngle;
                    }
                }
            }
        }
    }
}
