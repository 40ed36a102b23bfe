/*
 * Reads a relative rectangle element into its model in start, parsing each of the four optional
 * edge attributes l, t, r and b as a percentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTRelativeRectTagHandler extends DrawingMLTagHandler<DrawingMLCTRelativeRect> {
public DrawingMLCTRelativeRectTagHandler(DrawingMLImportContext context) {
    super(context);
}

public final void start(String tagName, Attributes attrs) {
    super.start(tagName, attrs);
    // Each start makes a fresh rectangle. A missing edge attribute is skipped rather than parsed,
    // so that edge keeps the model's default.
    this.object = new DrawingMLCTRelativeRect();

    if (attrs.getValue("l") != null)
        this.object.l = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("l"));
    if (attrs.getValue("t") != null)
        this.object.t = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("t"));
    if (attrs.getValue("r") != null)
        this.object.r = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("r"));
    if (attrs.getValue("b") != null)
        this.object.b = DrawingMLSTPercentage.createObjectFromString(attrs.getValue("b"));
}

}
