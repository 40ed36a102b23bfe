/*
 * Turns a double percentage value set by the caller into a DrawingML fixed percentage for export.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * This represents the implementation of DrawingMLCTFixedPercentage, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTFixedPercentage extends DrawingMLCTFixedPercentage {
    // this will be set by the caller
    double percentage;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTFixedPercentage(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTFixedPercentage getVal() {
        DrawingMLSTFixedPercentage fixedPercent = new DrawingMLSTFixedPercentage();
        DrawingMLSTPercentage percent = new DrawingMLSTPercentage();
        // The value is multiplied by DrawingMLSTPercentage.SCALE_FACTOR and the int cast truncates
        // toward zero, so any fraction left after scaling is dropped. An unset percentage stays
        // 0.0 and exports as 0.
        percent.setValue((int) (this.percentage * DrawingMLSTPercentage.SCALE_FACTOR));
        fixedPercent.value = percent;
        return fixedPercent;
    }
}
