/*
 * Creates a DrawingMLCTPositivePercentage model object on element start and copies the optional
 * val attribute into it. The value is parsed by DrawingMLSTPositivePercentage. No other handler
 * step is overridden.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTPositivePercentageTagHandler extends DrawingMLTagHandler<DrawingMLCTPositivePercentage> {
    public DrawingMLCTPositivePercentageTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTPositivePercentage();
        // The attribute is read twice: once to test for presence and once to parse. A missing val
        // leaves the field at the model's default.
        if (attributes.getValue("val") != null) {
            this.object.val = DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("val"));
        }
    }
}
