package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;

/**
 * This represents the implementation of DrawingMLCTBlipFillProperties, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTBlipFillProperties extends DrawingMLCTBlipFillProperties {
    // blip format and fill format which contain the a:blip's opacity value.
    BlipFormat blipFormat = new BlipFormat();
    /**
     * Both formats start as empty instances, so the getters below see null only if a caller
     * assigns null.
     */
    FillFormat fillFormat = new FillFormat();
    
    IShape shape = null;
    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTBlipFillProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTBlip getBlip() {
        // A new blip is built on every call. It shares these format objects and the shape by
        // reference, so later changes to them reach the blip.
        DrawingMLExportCTBlip blip = new DrawingMLExportCTBlip(this.context);

        // Set user-defined BlipFormat and FillFormat. 
        // It will be applied to a:blip of OOXML
        blip.blipFormat = this.blipFormat;
        blip.fillFormat = this.fillFormat;
        // This is used to retrieve the duotone option's second color.
        blip.shape = this.shape;
        return blip;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTRelativeRect getSrcRect() {
        // Crop bounds of exactly left 0, top 0, right 1 and bottom 1 are treated as no crop, and
        // srcRect is omitted. Any other bounds are written.
        if (this.blipFormat.isDefined(BlipFormat.CROP_BOUNDS)) {
            RatioBounds bound = blipFormat.getCropBounds();
            // set only if needed.
            if (bound.getLeft() == 0 && bound.getTop() == 0 && bound.getRight() == 1 && bound.getBottom() == 1) {
                return null;
            } else {
                DrawingMLExportCTRelativeRect rect = new DrawingMLExportCTRelativeRect(this.context);
                rect.bound = blipFormat.getCropBounds();

                return rect;
            }
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLEGFillModeProperties getEGFillModeProperties() {
        // The fill mode shares this fillFormat by reference, as getBlip does.
        DrawingMLExportEGFillModeProperties fillModeProperties = new DrawingMLExportEGFillModeProperties(this.context);
        fillModeProperties.fillFormat = fillFormat;
        return fillModeProperties;
    }

}
