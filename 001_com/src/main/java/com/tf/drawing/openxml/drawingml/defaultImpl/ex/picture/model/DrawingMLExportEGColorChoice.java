/*
 * Exports a color choice, always as an sRGB color built by the context's factory from the set
 * color and shape; no other color form is chosen here. setColor and setShape should be called
 * before getObject, which creates a new color element on each call.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;

/**
 * exporter for picture model
 */
public class DrawingMLExportEGColorChoice extends DrawingMLEGColorChoice {

    protected MSOColor color = null;
    public final void setColor(MSOColor color) {
        this.color = color;
    }
    protected IShape shape = null;
    public final void setShape(IShape shape) {
        this.shape = shape;
    }

    protected DrawingMLExportContext context = null;
    public DrawingMLExportEGColorChoice(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public Object getObject() {
        DrawingMLExportCTSRgbColor rgbColor = this.context.factory.createCTSRgbColor(context);
        rgbColor.setColor(color);
        rgbColor.setShape(shape);
        return rgbColor;
    }
}
