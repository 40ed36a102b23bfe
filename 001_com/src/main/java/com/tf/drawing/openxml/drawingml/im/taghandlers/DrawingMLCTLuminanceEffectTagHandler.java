/*
 * Parses a luminance effect's brightness and contrast attributes as fixed percentages into a fresh
 * model each time the element starts. Either attribute may be missing, in which case that field is
 * left as the model class initialises it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTLuminanceEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTLuminanceEffect> {
	
    public DrawingMLCTLuminanceEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
    
        object = new DrawingMLCTLuminanceEffect();
        if (attrs.getValue("bright") != null) {
            object.bright = DrawingMLSTFixedPercentage.createObjectFromString(attrs.getValue("bright"));
        }

        // Contrast is parsed independently of bright, so either can be set without the other.
        if (attrs.getValue("contrast") != null) {
            object.contrast = DrawingMLSTFixedPercentage.createObjectFromString(attrs.getValue("contrast"));
        }
    }
}
