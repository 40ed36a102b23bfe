/*
 * Exports a shape's properties by handing the set AutoShape to one child exporter for each part:
 * transform, geometry, fill, line and effects. Every part except geometry is produced only when
 * isDefined reports that property for the shape; otherwise its getter returns null and that
 * element is left out. The shape field must be set before any getter is called, since each one
 * dereferences it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;

/**
 * exporter for picture model
 */
public final class DrawingMLExportCTShapeProperties extends DrawingMLCTShapeProperties {

    /**
     * Shared with every child exporter created below. Each getter reads it at call time, so
     * replacing it changes later results but not objects already returned.
     */
    public AutoShape shape = null;

    protected DrawingMLExportContext context = null;
    public DrawingMLExportCTShapeProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public final DrawingMLCTTransform2D getXfrm() {
        
        DrawingMLExportCTTransform2D xfrm = null;
        if (shape.isDefined(IShape.BOUNDS)) {
            xfrm = this.context.factory.createCTTransform2D(context);
            xfrm.setShape(shape);
        }
        return xfrm;
    }

    @Override
    public final DrawingMLEGGeometry getEGGeometry() {
        
        // Geometry is always returned, whether or not bounds are defined;
        // DrawingMLExportEGGeometry then picks custom or preset geometry from the shape.
        DrawingMLExportEGGeometry object = new DrawingMLExportEGGeometry(context);
        object.setShape(shape);
        return object;
    }

    @Override
    public final DrawingMLEGFillProperties getEGFillProperties() {
        
        DrawingMLExportEGFillProperties object = null;
        if (shape.isDefined(IShape.FILL_FORMAT)) {
            object = new DrawingMLExportEGFillProperties(context);
            // The blip format travels with the fill format because fill types 2 and 3 are exported
            // as a picture fill, which needs it.
            object.fillFormat = shape.getFillFormat();
            object.blipFormat = shape.getBlipFormat();
            object.shape = shape;
        }
        return object;
    }

    @Override
    public final DrawingMLCTLineProperties getLn() {
        
        DrawingMLExportCTLineProperties object = null;
        if (shape.isDefined(IShape.LINE_FORMAT)) {
            object = new DrawingMLExportCTLineProperties(context);
            object.lineFormat = shape.getLineFormat();
            object.shape = shape;
        }
        return object;
    }

    @Override
    public final DrawingMLEGEffectProperties getEGEffectProperties() {
        
        DrawingMLExportEGEffectProperties object = null;
        if (shape.isDefined(IShape.SHADOW_FORMAT)) {
            object = new DrawingMLExportEGEffectProperties(context);
            object.shape = shape;
        }
        return object;
    }
}
