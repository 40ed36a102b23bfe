/*
 * Reads an scRGB color element, storing r, g and b as percentages. In picture import, start also
 * turns those components into a RatioColor, applies gamma correction and keeps the result as the
 * input color of an MSOColorContext. getNewHandler sends child color transforms through a
 * DrawingMLEGColorTransformTagHandler. When it ends, notifyElementEnd merges its context into this
 * one in picture import, or otherwise adds its transform to the model's list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTScRgbColorTagHandler extends DrawingMLTagHandler<DrawingMLCTScRgbColor> {
    /**
     * Package-private, and it exists only after start has run with the context type PICTURE.
     */
    MSOColorContext msoColorContext = null;

    public DrawingMLCTScRgbColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String tagName, Attributes attrs) {
        super.start(tagName, attrs);
        this.object = new DrawingMLCTScRgbColor();

        if (attrs.getValue("r") != null)
            this.object.r = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("r"));
        if (attrs.getValue("g") != null)
            this.object.g = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("g"));
        if (attrs.getValue("b") != null)
            this.object.b = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("b"));

        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            msoColorContext = new MSOColorContext();

            // make msocolor by scRgbColor
            DrawingMLCTScRgbColor scRgbColor = this.object;
            RatioColor ratioColor = new RatioColor();
            // Each component is copied only when its attribute was present. A missing one keeps
            // whatever value a new RatioColor starts with.
            if(scRgbColor.r != null) {
                ratioColor.red = scRgbColor.r.getFloatValue();
            }
            if(scRgbColor.g != null) {
                ratioColor.green = scRgbColor.g.getFloatValue();
            }
            if(scRgbColor.b != null) {
                ratioColor.blue = scRgbColor.b.getFloatValue();
            }
            // Gamma is applied to the ratio components before they become a color object, so the
            // stored input color is the corrected value, not the raw percentages.
            RatioColor gammaByColor = GammaCorrection.applyGamma(ratioColor);
            msoColorContext.inputColor = new MSOColor(gammaByColor.toColorObject());
        }
    }

    /** tag handle **/
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler) {
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            // Matches the synthetic name _EG_ColorTransform that getNewHandler uses to start the
            // transform handler, not a name read from the document.
            if (tagName.compareTo("_EG_ColorTransform") == 0) {
                msoColorContext.merge(((DrawingMLEGColorTransformTagHandler) handler).msoColorContext);
            }
        } else {
            if (tagName.compareTo("_EG_ColorTransform") == 0)
                this.object._EG_ColorTransforms.add((DrawingMLEGColorTransform) handler.getObject());
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        // The transform handler decides whether localName is a color transform. If it gives back
        // no handler, null is returned and the unused transform handler is dropped.
        DrawingMLEGColorTransformTagHandler transformHandler = new DrawingMLEGColorTransformTagHandler(context);
        DrawingMLTagHandler handler = transformHandler.getHandler(localName);
        if (handler != null) {
            transformHandler.setParent(this);
            transformHandler.start("_EG_ColorTransform", null);
        } else {
            handler = null;
        }

        return handler;
    }
}
