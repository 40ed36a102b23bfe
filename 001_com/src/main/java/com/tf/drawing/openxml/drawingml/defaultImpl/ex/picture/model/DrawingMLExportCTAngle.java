/*
 * Exposes a stored angle in degrees as a DrawingML angle value for export. getVal builds a new
 * DrawingMLSTAngle from the degree field on each call, so degree must be set before the value is
 * read.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * This represents the implementation of DrawingMLCTAngle, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTAngle extends DrawingMLCTAngle {

    /**
     * Angle in degrees; it stays 0.0 unless the caller sets it, and each getVal call copies it
     * into a fresh angle object.
     */
    double degree;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTAngle(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTAngle getVal() {
        DrawingMLSTAngle ang = new DrawingMLSTAngle();
        ang.setDegree(degree);
        return ang;
    }
}
