/*
 * Builds a bevel model from its element when the element starts, reading width and height as
 * positive coordinates and the preset name as a raw string.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTBevelTagHandler extends DrawingMLTagHandler<DrawingMLCTBevel>
{

    public DrawingMLCTBevelTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTBevel();
        if(attributes.getValue("w") != null)
            object.w = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("w"));

        if(attributes.getValue("h") != null)
            object.h = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("h"));

        // prst is stored unparsed, unlike w and h, so its allowed names are not checked here. Each
        // of the three attributes keeps its initial value when absent.
        if(attributes.getValue("prst") != null)
            object.prst = attributes.getValue("prst");
    }
}
