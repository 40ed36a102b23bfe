/*
 * Produces flat rectangles for stacked 2D bars and columns. For each category and, within it, each
 * series, the logical value point and its floor point are converted to physical coordinates
 * through the coordinate system. The rectangle spans the gap between those two points. The
 * rectangle is then dropped or thinned against the plot area and wrapped in an ElementPlaneShape
 * with that element's style. Elements are appended to the shared group category by category, so
 * the group's order is category-major.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class StackBarRenderer extends BarRenderer {

    public StackBarRenderer(GroupOfElements elements) {
        
        super(elements);
    }

    /**
     * 가로막대 차트에서 element의 좌표를 계산한다.
     */
    @Override
    protected final void recalc2DBarDefault() {
        
        CoordinatesSystem cs = getCoordinatesSystem();
        int seriesNum = getSeriesCount();
        int categoryNum = getCategoryCount();
        Point2D baseLinePoint = getPhysicalCategoryBaseLineAtZero();
        
        for (int categoryIndex = 0; categoryIndex < categoryNum; categoryIndex++) {
            for (int seriesIndex = 0; seriesIndex < seriesNum; seriesIndex++) {
                baseLinePoint.getX();
                PlotPoint logicalCurrentPoint = getLogicalPoint(seriesIndex, categoryIndex);
                
                // Missing values produce no shape at all.
                if (logicalCurrentPoint == null) {
                    continue;
                }
                
                // 시작점을 구한다.
                PlotPoint logicalStartPoint = getFloorLogicalPoint(seriesIndex, categoryIndex);
                
                Point2D physicalCurrentPoint = cs.convertPhysicalPoint(logicalCurrentPoint);
                Point2D physicalStartPoint = cs.convertPhysicalPoint(logicalStartPoint);
                
                double cx = physicalCurrentPoint.getY();
                // The left edge is the smaller of the two x values. For example, a current x of 80
                // and a start x of 30 give max 30 and sx 50.
                double max = Math.min(physicalCurrentPoint.getX(), physicalStartPoint.getX());
                // The length is rounded through float before use.
                double sx = (float) Math.abs(physicalStartPoint.getX() - physicalCurrentPoint.getX());
                
                // Written as a negation so that a NaN length is skipped along with zero-length
                // segments.
                if (!(sx > 0)) {
                    continue;
                }
                
                double sy = barWidth;
                int plotHeight = getGroupView().getPlotArea().height;
                
                // plot 영역을 벗어나면 그리지 않고, 걸치면 두께를 절반으로 줄인다.
                if (cx - barWidth >= plotHeight || cx <= 0) {
                    continue;
                } else if (cx > plotHeight) {
                    cx = plotHeight;
                    sy /= 2;
                } else if (cx - barWidth < 0) {
                    sy /= 2;
                }
                
                // The rectangle's top is cx − sy, so its lower edge always lands on cx, including
                // after clamping.
                Rectangle2D.Double currentShape = new Rectangle2D.Double(max, cx - sy, sx, sy);
                
                // Each shape gets the style looked up for its own series and category and is
                // appended to the same group it was created with.
                ElementPlaneShape es = new ElementPlaneShape(getRenderView().getElementStyle(seriesIndex, categoryIndex), getElements());
                es.setAll(seriesIndex, categoryIndex, currentShape);
                getElements().add(es);
            }
        }
    }

    /**
     * 세로막대 차트에서 element의 좌표를 계산한다.
     */
    @Override
    protected final void recalc2DColumnDefault() {
        
        CoordinatesSystem cs = getCoordinatesSystem();
        int seriesNum = getSeriesCount();
        int categoryNum = getCategoryCount();
        
        for (int categoryIndex = 0; categoryIndex < categoryNum; categoryIndex++) {
            for (int seriesIndex = 0; seriesIndex < seriesNum; seriesIndex++) {
                PlotPoint logicalCurrentPoint = getLogicalPoint(seriesIndex, categoryIndex);
                
                if (logicalCurrentPoint == null) {
                    continue;
                }
                
                // 시작점을 구한다.
                PlotPoint logicalStartPoint = getFloorLogicalPoint(seriesIndex, categoryIndex);
                
                Point2D physicalCurrentPoint = cs.convertPhysicalPoint(logicalCurrentPoint);
                Point2D physicalStartPoint = cs.convertPhysicalPoint(logicalStartPoint);
                
                double cx = physicalCurrentPoint.getX();
                // The rectangle starts at the smaller of the two y values, whichever point that
                // comes from. For example, y values of 120 and 40 give max 40 and sy 80.
                double max = Math.min(physicalCurrentPoint.getY(), physicalStartPoint.getY());
                double sy = (float) Math.abs(physicalStartPoint.getY() - physicalCurrentPoint.getY());
                
                // As in the bar case, a NaN or zero height produces no shape.
                if (!(sy > 0.0f)) {
                    continue;
                }
                
                double sx = barWidth;
                int plotWidth = getGroupView().getPlotArea().width;
                
                // plot 영역을 벗어나면 그리지 않고, 걸치면 너비를 절반으로 줄인다.
                if (cx + barWidth <= 0 || cx >= plotWidth) {
                    continue;
                } else if (cx < 0) {
                    cx = 0;
                    sx /= 2;
                } else if (cx + barWidth > plotWidth) {
                    sx /= 2;
                }
                
                // The left edge is cx, so clamping to 0 keeps the column inside the plot.
                Rectangle2D.Double currentShape = new Rectangle2D.Double(cx, max, sx, sy);
                
                ElementPlaneShape es = new ElementPlaneShape(getRenderView().getElementStyle(seriesIndex, categoryIndex), getElements());
                es.setAll(seriesIndex, categoryIndex, currentShape);
                getElements().add(es);
            }
        }
    }
}
