/*
 * Exports the fraction in percentage as a DrawingML positive percentage by wrapping a scaled
 * percentage value. Each getVal call builds a new pair of objects.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

public final class DrawingMLExportCTPositivePercentage extends DrawingMLCTPositivePercentage {

    /**
     * [0,1] 범위의 값을 갖는다.
     */
    double percentage;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPositivePercentage(DrawingMLExportContext context) {
        this.context = context;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPositivePercentage getVal() {
        // This local variable shadows the field of the same name, so the field is read as
        // this.percentage.
        DrawingMLSTPositivePercentage percentage = new DrawingMLSTPositivePercentage();
        DrawingMLSTPercentage value = new DrawingMLSTPercentage();
        // The int cast drops any fractional part left after scaling.
        value.setValue((int) (this.percentage * DrawingMLSTPercentage.SCALE_FACTOR));
        percentage.value = value;
        return percentage;
    }

}
