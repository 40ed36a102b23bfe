/*
 * Fills the legend frame. When the legend sits inside a data table, the frame's line is briefly
 * replaced by an invisible LineFormatRec for drawing and then put back. Otherwise an optional
 * black shadow is painted first and the frame is then drawn with its own line.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.data.AreaFormat;

/**
 * The view class for Legend.
 */
public final class LegendView extends CompositeView {
    /**
     * Constructs a LegendView instance.
     *
     * @param ctrl
     */
    public LegendView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints a frame fill.
     *
     * @param g
     *            graphic object
     */
    public final void paintFrameFill(ChartGraphics<?> g) {
        Legend ctrl = (Legend) controller;
        LegendDoc ldm = (LegendDoc) ctrl.model;
        FrameDoc fm = ((LegendDoc) ctrl.model).getFrame();
        // Data-table legends get no visible border; restoring the saved line format afterwards
        // leaves the document model as it was.
        if (ctrl.parent instanceof DataTable) {
            // 0x39 is 57 in decimal, while the other branch passes 39, so the two branches use
            // different values.
            AreaFormat af = new AreaFormat(0, 0x39);
            if (fm != null) {
                LineFormatRec lineFormat = fm.getFrameLineFormat();
                fm.setFrameLineFormat(new LineFormatRec());
                fm.getFrameLineFormat().setVisible(false);
                g.drawFrame(ctrl.getBounds(), fm, false, false, af);
                fm.setFrameLineFormat(lineFormat);
            }
        } else {
            // This branch reads fm without a null check, so it relies on the legend document
            // having a frame.
            AreaFormat af = new AreaFormat(0, 39);
            if (ldm.hasShadow()) {
                g.fillBlackShadow(ctrl.getBounds(), fm.getFrameAreaFormat(), fm.getFrameLineFormat(), fm.getFramePattern());
            }
            g.drawFrame(ctrl.getBounds(), fm, false, false, af);
        }

    }
}
