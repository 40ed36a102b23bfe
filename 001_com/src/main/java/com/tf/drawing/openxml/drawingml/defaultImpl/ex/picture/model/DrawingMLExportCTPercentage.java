/*
 * Wraps the fraction held in percentage as a DrawingML percentage value for export. getVal builds
 * a new simple-type object on each call.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public final class DrawingMLExportCTPercentage extends DrawingMLCTPercentage {

    /**
     * [0,1] 범위의 값을 갖는다.
     */
    double percentage;

    protected DrawingMLExportContext context = null;

    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPercentage(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPercentage getVal() {
        DrawingMLSTPercentage ret = new DrawingMLSTPercentage();
        // Scales by SCALE_FACTOR and truncates toward zero through the int cast, so 0.5 becomes
        // half of SCALE_FACTOR with any fractional part dropped.
        ret.setValue((int) (percentage * DrawingMLSTPercentage.SCALE_FACTOR));
        return ret;
    }
}
