/*
 * Reads a polar adjust handle element. start copies the radius and angle guide references as plain
 * strings. It parses the minimum and maximum radius through DrawingMLSTAdjCoordinate and the
 * minimum and maximum angle through DrawingMLSTAdjAngle. The first pos child is parsed by an
 * adjust-point handler and stored on the model when it closes.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTPolarAdjustHandleTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPolarAdjustHandle> {

    /** Read status of child elements */
    private boolean isReadPos = false;

    /**
     * Constructor
     */
    public DrawingMLCTPolarAdjustHandleTagHandler(
	    DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	object = new DrawingMLCTPolarAdjustHandle();
	// gdRefR and gdRefAng stay raw strings, while the min and max limits become typed values.
	if (attrs.getValue("gdRefR") != null) {
	    object.gdRefR = attrs.getValue("gdRefR");
	}
	// Each limit is set only if its attribute exists, so a handle can carry just a minimum, just a
	// maximum, or neither.
	if (attrs.getValue("minR") != null) {
	    object.minR = DrawingMLSTAdjCoordinate.createObjectFromString(attrs
		    .getValue("minR"));
	}
	if (attrs.getValue("maxR") != null) {
	    object.maxR = DrawingMLSTAdjCoordinate.createObjectFromString(attrs
		    .getValue("maxR"));
	}
	if (attrs.getValue("gdRefAng") != null) {
	    object.gdRefAng = attrs.getValue("gdRefAng");
	}
	if (attrs.getValue("minAng") != null) {
	    object.minAng = DrawingMLSTAdjAngle
		    .createObjectFromString(attrs.getValue("minAng"));
	}
	if (attrs.getValue("maxAng") != null) {
	    object.maxAng = DrawingMLSTAdjAngle
		    .createObjectFromString(attrs.getValue("maxAng"));
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tag) {
	DrawingMLTagHandler handler = null;
	// Only the first pos child is parsed; the flag makes any later pos return a null handler.
	if (tag.compareTo("pos") == 0 && isReadPos == false) {
	    handler = new DrawingMLCTAdjPoint2DTagHandler(context);
	    ((DrawingMLCTAdjPoint2DTagHandler) handler).setParent(this);
	    isReadPos = true;
	}
	return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String tag, DrawingMLTagHandler handler) {
	// Stores the adjust point produced by the handler created in getNewHandler.
	if (tag.compareTo("pos") == 0) {
	    object.pos = (DrawingMLCTAdjPoint2D) handler
		    .getObject();
	}
    }

}
