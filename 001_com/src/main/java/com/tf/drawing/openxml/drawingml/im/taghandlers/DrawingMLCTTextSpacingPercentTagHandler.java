/*
 * Reads the val attribute of a percentage spacing element into a new DrawingMLCTTextSpacingPercent
 * in start. It declares no child handling.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextSpacingPercentTagHandler extends
        DrawingMLTagHandler<DrawingMLCTTextSpacingPercent> {

    public DrawingMLCTTextSpacingPercentTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String tagName, Attributes attr) {
        super.start(tagName, attr);

        object = new DrawingMLCTTextSpacingPercent();

        // attr must be non-null. Without val, the model's val field is left as the constructor set
        // it.
        if (attr.getValue("val") != null) {
            object.val = DrawingMLSTTextSpacingPercent
                    .createObjectFromString(attr.getValue("val"));
        }
    }
}
