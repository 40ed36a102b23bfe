/*
 * Creates a DrawingMLCTPositiveFixedPercentage model object when its element opens and fills it
 * from the optional val attribute. The attribute text is parsed by the matching simple type. start
 * is the only step this handler overrides.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTPositiveFixedPercentageTagHandler extends DrawingMLTagHandler<DrawingMLCTPositiveFixedPercentage> {
    public DrawingMLCTPositiveFixedPercentageTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        // A new model object is made on every start, so a second start on the same handler
        // replaces the earlier result. When val is absent, the field keeps the model's default.
        this.object = new DrawingMLCTPositiveFixedPercentage();
        if (attributes.getValue("val") != null) {
            this.object.val = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("val"));
        }
    }
}
