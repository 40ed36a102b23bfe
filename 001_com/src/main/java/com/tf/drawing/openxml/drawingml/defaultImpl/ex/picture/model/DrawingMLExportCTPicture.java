/*
 * Exposes one AutoShape as a DrawingML picture for export by building its three parts on demand:
 * non-visual properties, blip fill and shape properties. Each getter creates a fresh export object
 * that gets this context and the same shape, so shape has to be assigned before any getter runs.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;

/**
 * 그림을 나타낸다.
 * 
 */
public final class DrawingMLExportCTPicture extends DrawingMLCTPicture {

    /**
     * Every child part reads this shape, and each one receives the same reference rather than a
     * copy.
     */
    public AutoShape shape = null;

    protected DrawingMLExportContext context = null;

    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPicture(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTPictureNonVisual getNvPicPr() {
        DrawingMLExportCTPictureNonVisual pictureNonVisual = new DrawingMLExportCTPictureNonVisual(context);
        pictureNonVisual.shape = shape;
        return pictureNonVisual;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTBlipFillProperties getBlipFill() {
        DrawingMLExportCTBlipFillProperties blipFill = new DrawingMLExportCTBlipFillProperties(context);
        // Copies the blip format and fill format references from the shape into the fill object,
        // along with the shape itself.
        blipFill.blipFormat = shape.getBlipFormat();
        blipFill.fillFormat = shape.getFillFormat();
        blipFill.shape = shape;
        return blipFill;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTShapeProperties getSpPr() {
        DrawingMLExportCTShapeProperties spPr = new DrawingMLExportCTShapeProperties(context);
        spPr.shape = shape;
        return spPr;
    }

}
