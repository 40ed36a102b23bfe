/*
 * Builds an angle model from its element by parsing the optional val attribute with the angle
 * simple type when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

public final class DrawingMLCTAngleTagHandler extends DrawingMLTagHandler<DrawingMLCTAngle>
{

    public DrawingMLCTAngleTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        // The object is replaced on each start, so if one handler instance is used for two
        // elements it holds only the last one's value.
        object = new DrawingMLCTAngle();
        if(attributes.getValue("val") != null)
            object.val = DrawingMLSTAngle.createObjectFromString(attributes.getValue("val"));
    }
}
