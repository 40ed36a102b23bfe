/*
 * Paints a legend entry's text. The entry's font color index, font index and the graphics zoom
 * ratio are copied into the controller's attributed text. That text is turned into paint info
 * sized to the entry text bounds and drawn inside those bounds.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.LegendEntry;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

/**
 * The view class for LegendEntry.
 */
public final class LegendEntryView extends CompositeView {
    /**
     * Constructs a LegendEntryView instance.
     *
     * @param ctrl
     */
    public LegendEntryView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints a legend entry.
     *
     * @param g
     *            graphic object
     */
    public final void paintContent(ChartGraphics<?> g) {
        LegendEntry ctrl = (LegendEntry) controller;

        AttributedChartText atText = ctrl.atText;
        ChartTextPaintInfo cTextObj = ctrl.textPaintInfo;
        // These fields are written on every paint, before generateTextPaintInfo receives atText,
        // so a font or zoom change takes effect in the same paint.
        atText.m_colorIndex = ctrl.getFontColorIndex();
        atText.m_fontIndex = ctrl.getFontIndex();
        atText.m_zoomRatio = g.getZoomRatio();

        cTextObj.generateTextPaintInfo(atText, ctrl.entryTextBounds, ctrl.autoColor);
        g.drawText(cTextObj, ctrl.entryTextBounds);
    }
}
