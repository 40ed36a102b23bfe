/*
 * Parses a 2D point element. start creates a DrawingMLCTPoint2D and converts each x or y attribute
 * that is present through DrawingMLSTCoordinate.createObjectFromString. An absent coordinate keeps
 * the model's default, and each start call makes a new object, so values never mix between
 * elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTPoint2DTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPoint2D> {

    /**
     * Constructor
     */
    public DrawingMLCTPoint2DTagHandler(DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	object = new DrawingMLCTPoint2D();
	if (attrs.getValue("x") != null) {
	    object.x = DrawingMLSTCoordinate.createObjectFromString(attrs
		    .getValue("x"));
	}
	if (attrs.getValue("y") != null) {
	    object.y = DrawingMLSTCoordinate.createObjectFromString(attrs
		    .getValue("y"));
	}
    }
}
