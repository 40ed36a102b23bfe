/*
 * Chooses how a picture fill is laid out from the fill format's type: a tile element or a stretch
 * element. A new object is returned on each call, and fillFormat must be set first.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;

/**
 * exporter for picture model
 */
public final class DrawingMLExportEGFillModeProperties extends DrawingMLEGFillModeProperties {

    /**
     * Package-private; getObject throws NullPointerException if it was never set.
     */
    FillFormat fillFormat = null;

    protected DrawingMLExportContext context = null;
    public DrawingMLExportEGFillModeProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public final Object getObject() {
        
        // type 2 is exported as tiled, everything else as stretched
        if (fillFormat.getType() == 2) {
            DrawingMLExportCTTileInfoProperties object = new DrawingMLExportCTTileInfoProperties(context);
            return object;
        }
        else {
            // Stretch uses the plain model class and receives no context.
            DrawingMLCTStretchInfoProperties object = new DrawingMLCTStretchInfoProperties();
            return object;
        }
    }

}
