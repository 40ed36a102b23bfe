/*
 * Builds a DrawingMLCTPositiveSize2D from the cx and cy attributes of its element. Each value is
 * parsed as a positive coordinate. Only start is overridden, so child handling follows the base
 * class.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTPositiveSize2DTagHandler extends DrawingMLTagHandler<DrawingMLCTPositiveSize2D> {
    public DrawingMLCTPositiveSize2DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTPositiveSize2D();
        // cx and cy are checked on their own. An element with only one of them yields an object
        // whose other field keeps its default, rather than failing.
        if (attributes.getValue("cx") != null) {
            this.object.cx = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("cx"));
        }
        if (attributes.getValue("cy") != null) {
            this.object.cy = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("cy"));
        }
    }
}
