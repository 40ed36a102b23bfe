/*
 * Factory variant for the Show export path: it overrides two creation methods of
 * DrawingMLExportObjectFactory so that color-choice and sRGB color objects come from the Show
 * subclasses, while non-overridden methods keep the inherited behavior. Each call returns a new
 * instance bound to the given context.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.show;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.model.objects.ShowDrawingMLExportCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.model.objects.ShowDrawingMLExportEGColorChoice;

/**
 * Show DrawingML export object factory
 * 
 */
public final class ShowDrawingMLExportObjectFactory extends DrawingMLExportObjectFactory {

    /**
     * {@inheritDoc DrawingMLExportObjectFactory}
     */
    @Override
    public final DrawingMLExportEGColorChoice createEGColorChoice(DrawingMLExportContext context) {
        // The Show color choice turns type-8 colors into scheme color elements and hands every
        // other color to the base choice.
        return new ShowDrawingMLExportEGColorChoice(context);
    }

    /**
     * create CTSRgbColor
     */
    @Override
    public final DrawingMLExportCTSRgbColor createCTSRgbColor(DrawingMLExportContext context) {
        return new ShowDrawingMLExportCTSRgbColor(context);
    }

}
