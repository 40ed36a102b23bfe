/*
 * Supplies the non-visual part of an exported picture: its drawing properties and its
 * picture-specific properties. Both getters build new export objects from the context and the
 * shape set by the enclosing picture, so the shape field must be filled in before either is
 * called.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;

public final class DrawingMLExportCTPictureNonVisual extends DrawingMLCTPictureNonVisual {

    /** Autoshape 객체 */
    AutoShape shape = null;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPictureNonVisual(DrawingMLExportContext context) {
        this.context = context;   
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTNonVisualDrawingProps getCNvPr() {
            DrawingMLExportCTNonVisualDrawingProps nonVisualDrawingProps = new DrawingMLExportCTNonVisualDrawingProps(context);
            // The shape is handed over by field assignment here, whereas the picture properties
            // below take it through their constructor.
            nonVisualDrawingProps.shape = shape;
            return nonVisualDrawingProps;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTNonVisualPictureProperties getCNvPicPr() {
        return new DrawingMLExportCTNonVisualPictureProperties(context, shape);
    }

}
