package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;

/**
 * This represents the implementation of DrawingMLCTColor, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTColor extends DrawingMLCTColor {

    // the color
    MSOColor color = null;
    
    // shape passed on to the color choice
    IShape shape = null;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTColor(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLEGColorChoice getEGColorChoice() {
        // A new color choice comes from the context factory on every call. The color and shape are
        // read at call time, so they must be set first.
        DrawingMLExportEGColorChoice egColorChoice = this.context.factory
                .createEGColorChoice(this.context);
        
        egColorChoice.setColor(this.color);
        
        egColorChoice.setShape(shape);
        
        return egColorChoice;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getObject() {
        // This builds a second color choice through getEGColorChoice rather than reusing an
        // earlier one.
        return this.getEGColorChoice().getObject();
    }
}
