/*
 * Chooses the color element for the Show export: a color of type 8 becomes a scheme color element
 * wrapping the same color object, and every other type falls through to the base
 * DrawingMLExportEGColorChoice choice. The inherited color field must be set before getObject,
 * because its type is read first.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.model.objects;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGColorChoice;

/**
 * Show DrawingML DrawingML ID : EG_ColorChoice Color choice.
 * Default object implementation
 * 
 */
public final class ShowDrawingMLExportEGColorChoice extends DrawingMLExportEGColorChoice {

    /**
     * constructor
     * 
     * @param context
     */
    public ShowDrawingMLExportEGColorChoice(DrawingMLExportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc DrawingMLExportEGColorChoice}
     */
    @Override
    public final Object getObject() {
        Object object = null;
        
        // scheme color
        if (color.getType() == 8) {
            DrawingMLExportCTSchemeColor ctSchemeColor = new DrawingMLExportCTSchemeColor(context);
            ctSchemeColor.color = color;
            object = ctSchemeColor;
            
        } else {
            // Non-scheme colors keep the base class result unchanged, including a null from it.
            object = super.getObject();
        }

        return object;
    }

}
