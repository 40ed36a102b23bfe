/*
 * Parses a 3D point element. start creates a DrawingMLCTPoint3D and converts each x, y or z
 * attribute that is present through DrawingMLSTCoordinate.createObjectFromString. An absent axis
 * keeps the model's default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTPoint3DTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPoint3D> {

    /**
     * Constructor
     */
    public DrawingMLCTPoint3DTagHandler(DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	object = new DrawingMLCTPoint3D();
	if (attrs.getValue("x") != null) {
	    object.x = DrawingMLSTCoordinate.createObjectFromString(attrs
		    .getValue("x"));
	}
	if (attrs.getValue("y") != null) {
	    object.y = DrawingMLSTCoordinate.createObjectFromString(attrs
		    .getValue("y"));
	}
	// z is parsed the same way as x and y, and each axis is checked on its own, so any subset of
	// the three can be present.
	if (attrs.getValue("z") != null) {
	    object.z = DrawingMLSTCoordinate.createObjectFromString(attrs
		    .getValue("z"));
	}
    }
}
