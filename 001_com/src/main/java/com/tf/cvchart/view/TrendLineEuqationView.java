/*
 * Paints a trend line equation by drawing its text through TextFrameView, then outlining the
 * controller's bounds with the frame line format from the text document.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.TextFrame;
import com.tf.cvchart.view.ctrl.TrendLineEquation;
import com.tf.cvchart.view.ctrl.data.LineFormat;

/**
 * {@link TrendLineEuqationView} paints the text frame of a trend line equation
 * together with its frame line.
 */
public final class TrendLineEuqationView extends TextFrameView {
    
    public TrendLineEuqationView(AbstractNode controller) {
        super(controller);
    }
    
    @Override
    public final void paintContent(ChartGraphics<?> cg) {
        TrendLineEquation tle = (TrendLineEquation) controller;
        
        // The text is painted first so that the frame outline is drawn on top of it.
        super.paintContent(cg);
        TextDoc doc = (TextDoc)(((TextFrame) controller).model);
        // When the document has no text frame, only the text is painted, with no outline.
        if (doc.getTextFrame() != null) {
            cg.drawShape(tle.getBounds(), 
                    doc.getTextFrame().getFrameLineFormat(),
                    new LineFormat((short)1, 0));
        }
    }
}
