/*
 * Exports a shape's effects by returning an effect list that carries the shape and its shadow
 * format. DrawingMLExportCTShapeProperties creates this object only when the shape's shadow format
 * is defined.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;

/**
 * exporter for picture model
 */
public final class DrawingMLExportEGEffectProperties extends DrawingMLEGEffectProperties {

    /**
     * Package-private and set directly by DrawingMLExportCTShapeProperties. getObject throws
     * NullPointerException if it is null.
     */
    AutoShape shape;
    
    protected DrawingMLExportContext context = null;
    public DrawingMLExportEGEffectProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public final Object getObject() {
        DrawingMLExportCTEffectList effectList = new DrawingMLExportCTEffectList(context);
        effectList.shadowFormat = shape.getShadowFormat();
        effectList.shape = shape;
        return effectList;
    }
}
