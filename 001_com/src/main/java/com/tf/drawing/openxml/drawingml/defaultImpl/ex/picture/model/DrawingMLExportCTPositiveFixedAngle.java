/*
 * Exports an angle held in degrees as a DrawingML positive fixed angle. getVal builds a new
 * simple-type value from the degree field on each call.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public final class DrawingMLExportCTPositiveFixedAngle extends DrawingMLCTPositiveFixedAngle {

    /**
     * Angle in degrees; it stays 0.0 when never assigned, which gives a zero angle.
     */
    double degree;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPositiveFixedAngle(DrawingMLExportContext context) {
        this.context = context;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPositiveFixedAngle getVal() {
        DrawingMLSTPositiveFixedAngle ret = new DrawingMLSTPositiveFixedAngle();
        // Degrees are passed straight through, and any unit conversion is left to setDegree.
        ret.setDegree(degree);
        return ret;
    }
}
