package com.tf.cvchart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.data.LineFormat;

/**
 * The view class for PlotArea.
 */
public final class PlotAreaView extends AbstractView {
    /**
     * Constructs a PlotAreaView instance.
     *
     * @param ctrl
     */
    public PlotAreaView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints plot area fill.
     *
     * @param g
     *            graphic object
     */
    public final void paintFrameFill(ChartGraphics<?> g) {
        PlotArea ctrl = (PlotArea) controller;

        FrameDoc fmtMgr = ctrl.getFrameDoc();

        if (fmtMgr != null) {
            // With a frame, the automatic fill color index is 39; without a frame, 57 is used with
            // null formats.
            g.fill(ctrl.getBounds(), fmtMgr.getFrameAreaFormat(), fmtMgr.getFramePattern(), 39);
        } else {
            g.fill(ctrl.getBounds(), null, null, 57);
        }
    }

    /**
     * Paints plot area frame line.
     *
     * @param g
     *            graphic object
     */
    public final void paintFrameLine(ChartGraphics<?> g) {
        PlotArea ctrl = (PlotArea) controller;

        FrameDoc fmtMgr = ctrl.getFrameDoc();

        // The frame line is drawn only when a frame exists; there is no default outline.
        if (fmtMgr != null) {
            g.drawFrameLine(ctrl.getBounds(), false, fmtMgr.getFrameLineFormat(), new LineFormat());
        }
    }
}
