/*
 * Paints error bars. For each index a line runs from the source point to the matching error point.
 * When the bar record asks for T shapes, a short cap is also drawn across the error end. Every
 * segment uses the series' data line format together with a fresh default LineFormat.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ErrorBar;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.geom.Point2D;

/**
 * The view class for ErrorBar.
 */
public final class ErrorBarView extends AbstractView {
    /**
     * Constructs an ErrorBarView instance.
     *
     * @param ctrl
     */
    public ErrorBarView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints an element.
     *
     * @param g
     *            graphic object
     */
    public final void paintContent(ChartGraphics<?> g) {
        ErrorBar ctrl = (ErrorBar) controller;

        Point2D.Float[] errorPoints = ctrl.errorPoints;
        Point2D.Float[] sourcePoints = ctrl.sourcePoints;

        IndexedDataSeriesDoc idm = (IndexedDataSeriesDoc) ctrl.model;
        LineFormatRec format = idm.getDataSeriesDoc().getSeriesFormat().getDataLineFormat();

        // fill in line
        for (int i = 0; i < errorPoints.length; i++) {
            g.drawLine(
                    sourcePoints[i].x,
                    sourcePoints[i].y,
                    errorPoints[i].x,
                    errorPoints[i].y,
                    format, new LineFormat());

            if (ctrl.getErrorBarRec().isTShaped()) {
                boolean isVBar = !ctrl.isHorizontalBar();
                // Error bar types 1 and 2 count as horizontal here, whatever the bar direction.
                boolean isHBar = (ctrl.getErrorBarRec().getErrorBarType() == 2) || (ctrl.getErrorBarRec().getErrorBarType() == 1);

                // Only a vertical bar whose type is neither 1 nor 2 gets a horizontal cap. The cap
                // runs from 3 before to 4 past the end, so an end at x=100 gives a cap from 97 to
                // 104.
                if (isVBar && !isHBar) {
                    // horizontal cap across a vertical bar
                    g.drawLine(
                            errorPoints[i].x - 3,
                            errorPoints[i].y,
                            errorPoints[i].x + 4,
                            errorPoints[i].y,
                            format, new LineFormat());
                } else {
                    // Every other case gets a vertical cap through the error point, running from
                    // y-3 to y+4.
                    g.drawLine(
                            errorPoints[i].x,
                            errorPoints[i].y - 3,
                            errorPoints[i].x,
                            errorPoints[i].y + 4,
                            format, new LineFormat());
                }

            }
        }
    }
}
