package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

/**
 * This represents the implementation of DrawingMLCTConnectionSite, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTConnectionSite extends DrawingMLCTConnectionSite {
    // source connection site, provided by the connection site list
    DrawingMLCTConnectionSite connectionSite = null;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTConnectionSite(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTAdjPoint2D getPos() {
        // Wrapping the source position puts DrawingMLExportCTAdjPoint2D on its adjPoint2D branch,
        // so no coord or geometry generator is needed. connectionSite must be set before either
        // getter is called.
        DrawingMLExportCTAdjPoint2D point2d = new DrawingMLExportCTAdjPoint2D(this.context);

        // the position is taken from the source connection site
        point2d.adjPoint2D = this.connectionSite.getPos();
        return point2d;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTAdjAngle getAng() {
        // the angle is taken from the source connection site
        return this.connectionSite.getAng();
    }
}
