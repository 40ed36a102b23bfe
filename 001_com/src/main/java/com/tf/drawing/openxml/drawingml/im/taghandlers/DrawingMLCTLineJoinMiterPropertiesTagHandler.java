/*
 * Builds a miter line-join model from its element's attributes when the element starts. Only the
 * "lim" attribute is read and parsed as a positive percentage. When it is absent, the model's lim
 * keeps whatever value its model class starts with.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTLineJoinMiterPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTLineJoinMiterProperties> {

    public DrawingMLCTLineJoinMiterPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        
        // The model is created afresh on every start, so a reused handler never carries over an
        // earlier lim.
        object = new DrawingMLCTLineJoinMiterProperties();
        if (attrs.getValue("lim") != null) {
            object.lim = DrawingMLSTPositivePercentage.createObjectFromString(
                    attrs.getValue("lim"));
        }
    }
}
