/*
 * Parses a percentage element. start creates a fresh DrawingMLCTPercentage and, when a val
 * attribute is present, converts it with DrawingMLSTPercentage.createObjectFromString. Without
 * val, the field keeps the model's default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTPercentageTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPercentage> {

    /**
     * Constructor
     */
    public DrawingMLCTPercentageTagHandler(DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	object = new DrawingMLCTPercentage();
	if (attrs.getValue("val") != null) {
	    object.val = DrawingMLSTPercentage.createObjectFromString(attrs
		    .getValue("val"));
	}
    }
}
