/*
 * Parses a positive fixed angle element. start creates a DrawingMLCTPositiveFixedAngle and, if a
 * val attribute is present, converts it with DrawingMLSTPositiveFixedAngle.createObjectFromString.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class DrawingMLCTPositiveFixedAngleTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPositiveFixedAngle> {

    /**
     * Constructor
     */
    public DrawingMLCTPositiveFixedAngleTagHandler(
	    DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	object = new DrawingMLCTPositiveFixedAngle();
	// Without a val attribute no conversion runs, and the field keeps whatever default the model
	// gives it.
	if (attrs.getValue("val") != null) {
	    object.val = DrawingMLSTPositiveFixedAngle
		    .createObjectFromString(attrs.getValue("val"));
	}
    }
}
