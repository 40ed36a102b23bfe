package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLCustomGeomGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;
import com.tf.drawing.vml.ArgumentPoint;

/**
 * This represents the implementation of DrawingMLCTAdjPoint2D, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTAdjPoint2D extends DrawingMLCTAdjPoint2D {

    // the point's coordinates
    ArgumentPoint coord = null;

    // custom geometry generator, containing all the info of the custom geometry
    DrawingMLCustomGeomGenerator customGeomGen = null;

    // when this one is not null, the coordinates are taken from it,
    // otherwise they are generated from coord.
    DrawingMLCTAdjPoint2D adjPoint2D = null;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTAdjPoint2D(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTAdjCoordinate getX() {
        // When adjPoint2D is set it takes precedence, and coord and customGeomGen are never read.
        // Otherwise both must be set before this getter is called.
        if (this.adjPoint2D != null) {
            return this.adjPoint2D.getX();
        } else {
            // The raw x value is passed through the geometry generator, which turns it into the
            // adjustable coordinate that is written out.
            return customGeomGen.generateAdjCoord(coord.getX());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTAdjCoordinate getY() {
        if (this.adjPoint2D != null) {
            return this.adjPoint2D.getY();
        } else {
            // Same rule as getX: adjPoint2D wins, otherwise the generator converts coord's y
            // value.
            return customGeomGen.generateAdjCoord(coord.getY());
        }
    }
}
