/*
 * Paints grid lines from points the Grid controller has already computed. The layout follows the
 * parent axis and its axis group: radar charts get rings of straight segments, 3D charts other
 * than pie get two joined segments per line, and all other charts get one segment per line. A
 * hidden grid draws nothing, and a null point array skips every loop.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Grid;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.geom.Point2D;

/**
 * The view class for Grid.
 */
public final class GridView extends AbstractView {
    /**
     * Constructs a GridView instance.
     *
     * @param ctrl
     */
    public GridView(AbstractNode ctrl) {
        super(ctrl);
    }

    public final void paintContent(ChartGraphics<?> g) {
        Grid ctrl = (Grid) controller;

        if (ctrl.isShowing() == false) {
            return;
        }

        // Row 0 holds the start of each grid line and later rows hold its other points; the column
        // index picks the line.
        Point2D[][] pt2D = ctrl.gridPoints;

        if (((Axis) ctrl.parent).isRadarChart()) {
            // For radar charts the axis height serves as the rotation radius.
            int radius = ((Axis) ctrl.parent).height;
            AxisGroup axGroup = (AxisGroup) (((Axis) ctrl.parent).parent).parent;
            int ptCnt = axGroup.getGroupCount(false);
            LineFormatRec lineFormat = ctrl.getLineFormat();
            Point2D oldPt;
            for (int i = 0; (pt2D != null) && (i < pt2D[0].length); i++) {
                oldPt = pt2D[0][i];
                for (int j = 1; j <= ptCnt; j++) {
                    // Each start point is rotated by 360/ptCnt degrees per step and joined to the
                    // previous point. With ptCnt 4 the angles are 90, 180, 270 and 360, so the
                    // last step reaches a full turn.
                    Point2D nextPt = CVChartMathUtils.rotate(360.0 / ptCnt * j, pt2D[0][i], radius);
                    drawLine(g, lineFormat, oldPt, nextPt);
                    oldPt = nextPt;
                }
            }
        } else if (((AxisGroup) (((Axis) ctrl.parent).parent).parent).is3DChartExceptPie()) {
            LineFormatRec lineFormat = ctrl.getLineFormat();
            for (int i = 0; (pt2D != null) && (i < pt2D[0].length); i++) {
                // 3D grid lines bend at row 1: they run from row 0 to row 1 and then on to row 2,
                // so the array needs three rows.
                drawLine(g, lineFormat, pt2D[0][i], pt2D[1][i]);
                drawLine(g, lineFormat, pt2D[1][i], pt2D[2][i]);
            }
        } else {
            LineFormatRec lineFormat = ctrl.getLineFormat();
            for (int i = 0; (pt2D != null) && (i < pt2D[0].length); i++) {
                // pt1 and pt2 are the endpoints of the line.
                drawLine(g, lineFormat, pt2D[0][i], pt2D[1][i]);
            }
        }
    }
    
    /**
     * Every grid segment uses the grid's line format with a new default LineFormat.
     */
    private static void drawLine(ChartGraphics<?> g, LineFormatRec lineFormat, Point2D pt1, Point2D pt2) {
        g.drawLine(pt1, pt2, lineFormat, new LineFormat());
    }
}
