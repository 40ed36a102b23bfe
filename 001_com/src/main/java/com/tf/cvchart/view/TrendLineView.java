/*
 * Strokes a trend line's GeneralPath with the controller's line format; nothing is painted when
 * the controller has no path.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.TrendLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.geom.GeneralPath;

/**
 * {@link TrendLineView} paints the path of a trend line.
 */
public final class TrendLineView extends CompositeView {
    
    public TrendLineView(AbstractNode controller) {
        super(controller);
    }

    @Override
    public final void paintContent(ChartGraphics<?> cg) {
        TrendLine tl = (TrendLine)controller;
        GeneralPath gp = tl.getGeneralPath();
        if (gp != null) {
            cg.drawShape(gp, tl.getLineFormat(), new LineFormat((short)1, 0));
        }
    }
}
