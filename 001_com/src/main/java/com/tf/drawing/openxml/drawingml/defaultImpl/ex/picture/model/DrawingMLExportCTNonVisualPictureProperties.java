/*
 * Presents an AutoShape's picture locking for export as DrawingML non-visual picture properties;
 * only the aspect-ratio lock is carried over from the shape.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;

/**
 * CT_NonVisualPictureProperties
 * 
 */
public final class DrawingMLExportCTNonVisualPictureProperties extends DrawingMLCTNonVisualPictureProperties {

    private AutoShape shape = null;
    
    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * @param context
     * @param shape
     */
    public DrawingMLExportCTNonVisualPictureProperties(DrawingMLExportContext context, AutoShape shape){
        this.context = context;
        this.shape = shape;
    }
    
    @Override
    public final DrawingMLCTPictureLocking getPicLocks() {
        // A new locking object is built on each call, so it reflects the shape's current lock
        // state; no other locking flag is set here.
        DrawingMLCTPictureLocking pictureLocking = new DrawingMLCTPictureLocking();
        pictureLocking.noChangeAspect = shape.isLockAspectRatio();
        return pictureLocking;
    }
}
