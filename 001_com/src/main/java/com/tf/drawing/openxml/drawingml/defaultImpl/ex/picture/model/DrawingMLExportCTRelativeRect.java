/*
 * Exports RatioBounds as a DrawingML relative rectangle whose four edges are percentages scaled by
 * 100000. Left and top are the bound's own ratios, while right and bottom are written as the
 * distance inward from the right and bottom edges. bound must be set before any getter runs.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public final class DrawingMLExportCTRelativeRect extends DrawingMLCTRelativeRect {

    /** the bound for export */
    RatioBounds bound = null;
    /**
     * A ratio of 1.0 equals 100000 in the percentage value.
     */
    private int RateStPercentagePerRationBound = 100000; // RatioBounds 값과 ST_Percentage 값 사이의 배율.
    
    protected DrawingMLExportContext context = null;
    
    /**
     * @param context the context to set
     */
    public DrawingMLExportCTRelativeRect(DrawingMLExportContext context) {
        this.context = context;
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPercentage getL() { 
        DrawingMLSTPercentage ret = new DrawingMLSTPercentage();
        // A left ratio of 0.25 gives 25000, and the int cast truncates any fractional part.
        ret.setValue((int)(bound.getLeft() * RateStPercentagePerRationBound));
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPercentage getT() {   
        DrawingMLSTPercentage ret = new DrawingMLSTPercentage();
        ret.setValue((int)(bound.getTop() * RateStPercentagePerRationBound));
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPercentage getR() {
        DrawingMLSTPercentage ret = new DrawingMLSTPercentage();
        // The right edge is held as a position, so it is subtracted from the full 100000. For
        // example, a right ratio of 0.75 gives 100000 - 75000 = 25000.
        ret.setValue(RateStPercentagePerRationBound - (int)(bound.getRight() * RateStPercentagePerRationBound));
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPercentage getB() {
        DrawingMLSTPercentage ret = new DrawingMLSTPercentage();
        // The bottom edge works the same way, so a bottom ratio of 0.9 is written as 10000.
        ret.setValue(RateStPercentagePerRationBound - (int)(bound.getBottom() * RateStPercentagePerRationBound));
        return ret;
    }
}
