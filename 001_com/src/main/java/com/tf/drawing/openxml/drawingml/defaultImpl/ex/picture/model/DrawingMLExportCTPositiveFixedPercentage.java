/*
 * Exports the fraction in percentage as a DrawingML positive fixed percentage, which here wraps a
 * plain percentage value. getVal builds both objects fresh on each call.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * the implementation class of DrawingMLCTPositiveFixedPercentage to export drawing
 */
public final class DrawingMLExportCTPositiveFixedPercentage extends DrawingMLCTPositiveFixedPercentage {

    /**
     * [0,1] 범위의 값을 갖는다.
     */
    double percentage;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPositiveFixedPercentage(DrawingMLExportContext context) {
        this.context = context;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPositiveFixedPercentage getVal() {
        // This local variable named percentage shadows the field, so the field is reached through
        // this.percentage below.
        DrawingMLSTPositiveFixedPercentage percentage = new DrawingMLSTPositiveFixedPercentage();
        DrawingMLSTPercentage value = new DrawingMLSTPercentage();
        // Multiplies by SCALE_FACTOR and truncates toward zero with the int cast, so 1.0 gives
        // SCALE_FACTOR and any fractional part is dropped.
        value.setValue((int) (this.percentage * DrawingMLSTPercentage.SCALE_FACTOR));
        percentage.value = value;
        
        return percentage;
    }

}
