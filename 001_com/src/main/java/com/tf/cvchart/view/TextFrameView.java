/*
 * Paints a text frame in three separate steps: the frame fill with an optional black shadow, the
 * text, and the frame outline. Each step reads the controller's TextDoc model, and the fill and
 * outline steps do nothing when that document has no text frame. The text step copies color, font
 * and zoom into the controller's attributed text before building paint info for the text bounds.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.TextFrame;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

import java.awt.Rectangle;

/**
 * The view class for TextFrame.
 */
public class TextFrameView extends AbstractView {
    /**
     * Constructs a TextFrameView instance.
     *
     * @param ctrl
     */
    public TextFrameView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints a frame fill.
     *
     * @param g
     *            graphic object
     */
    public final void paintFrameFill(ChartGraphics<?> g) {
        TextFrame ctrl = (TextFrame) controller;

        FrameDoc fm = ((TextDoc) ctrl.model).getTextFrame();
        if (fm != null) {
            Rectangle bounds = ctrl.getBounds();
            // The shadow is painted before the fill, so the frame fill goes over it.
            if (((TextDoc) ctrl.model).getTextFrame().hasShadow()) {
                g.fillBlackShadow(bounds, fm.getFrameAreaFormat(), fm.getFrameLineFormat(), fm.getFramePattern());
            }
            // The fixed value 39 is also the one the plot area fill passes when it has a frame
            // document.
            g.fill(bounds, fm.getFrameAreaFormat(), fm.getFramePattern(), 39);
        }
    }

    /**
     * Paints a label.
     *
     * @param g
     *            graphic object
     */
    public void paintContent(ChartGraphics<?> g) {
        TextFrame ctrl = (TextFrame) controller;

        AttributedChartText atText = ctrl.attrChartText;
        // Color, font and zoom are refreshed on every paint, and they must be set before
        // generateTextPaintInfo receives atText.
        atText.m_colorIndex = TextDoc.getFontColorIndex((TextDoc) ctrl.model);
        atText.m_fontIndex = TextDoc.getFontIndex((TextDoc) ctrl.model);
        atText.m_zoomRatio = g.getZoomRatio();

        ChartTextPaintInfo cTextObj = ctrl.chartTextPaintInfo;
        // The text bounds come from the controller and can differ from the frame bounds used by
        // the fill and outline steps.
        cTextObj.generateTextPaintInfo(atText, ctrl.getTextBounds(), ctrl.autoColor);
        g.drawText(cTextObj, ctrl.getTextBounds());
    }

    /**
     * Paints a frame line.
     *
     * @param g
     *            graphic object
     */
    public final void paintFrameLine(ChartGraphics<?> g) {
        TextFrame ctrl = (TextFrame) controller;

        FrameDoc fm = ((TextDoc) ctrl.model).getTextFrame();
        if (fm != null) {
            // The outline uses the frame's line format with a new default LineFormat and does not
            // depend on the shadow setting.
            g.drawShape(ctrl.getBounds(), fm.getFrameLineFormat(), new LineFormat());
        }
    }

}
