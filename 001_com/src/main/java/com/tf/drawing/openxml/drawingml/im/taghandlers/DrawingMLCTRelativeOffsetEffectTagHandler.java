/*
 * Reads a relative offset effect element into its model in start alone, parsing the optional tx
 * and ty attributes as percentages.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTRelativeOffsetEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTRelativeOffsetEffect> {
public DrawingMLCTRelativeOffsetEffectTagHandler(DrawingMLImportContext context) {
    super(context);
}

public final void start(String tagName, Attributes attrs) {
    super.start(tagName, attrs);
    // The model is made before the attributes are read, so an absent tx or ty is skipped and that
    // field keeps the model's default.
    this.object = new DrawingMLCTRelativeOffsetEffect();

    if (attrs.getValue("tx") != null)
        this.object.tx = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("tx"));
    if (attrs.getValue("ty") != null)
        this.object.ty = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("ty"));
}

}
