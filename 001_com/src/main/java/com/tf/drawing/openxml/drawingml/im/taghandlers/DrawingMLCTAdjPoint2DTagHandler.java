/*
 * Builds a DrawingMLCTAdjPoint2D from an element's x and y attributes, each parsed by
 * DrawingMLSTAdjCoordinate; the handler accepts no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTAdjPoint2DTagHandler extends DrawingMLTagHandler<DrawingMLCTAdjPoint2D> {

    /**
     * 
     * @param context
     */
    public DrawingMLCTAdjPoint2DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void start(String tagName, Attributes atts) {
        super.start(tagName, atts);
        this.object = new DrawingMLCTAdjPoint2D();

        // Each coordinate is parsed only when present; an absent attribute leaves the field as the
        // new object set it. atts must be non-null.
        if (atts.getValue("x") != null) {
            this.object.x = DrawingMLSTAdjCoordinate.createObjectFromString(atts.getValue("x"));
        }
        if (atts.getValue("y") != null) {
            this.object.y = DrawingMLSTAdjCoordinate.createObjectFromString(atts.getValue("y"));
        }
    }
}
