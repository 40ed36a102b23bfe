/*
 * Exports a solid fill by wrapping the set color and shape in a color choice, which in turn yields
 * an sRGB color element.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;

/**
 * exporter for picture model
 */
public final class DrawingMLExportCTSolidColorFillProperties extends DrawingMLCTSolidColorFillProperties {

    /**
     * Set by DrawingMLExportEGFillProperties; it may be a clone carrying an added alpha operation.
     */
    public MSOColor color = null;
    public IShape shape = null;

    protected DrawingMLExportContext context = null;
    public DrawingMLExportCTSolidColorFillProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public final DrawingMLEGColorChoice getEGColorChoice() {
        DrawingMLExportEGColorChoice object = this.context.factory.createEGColorChoice(context);
        object.setColor(color);
        object.setShape(shape);
        return object;
    }

    @Override
    public final Object getObject() {
        // Builds a new color choice on each call rather than reusing one, so color and shape are
        // read at call time.
        return getEGColorChoice().getObject();
    }
}
