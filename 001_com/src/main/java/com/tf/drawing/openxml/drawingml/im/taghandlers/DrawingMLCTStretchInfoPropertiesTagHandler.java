/*
 * Reads a DrawingML stretch element, whose one recognised child, fillRect, is parsed by a
 * relative-rectangle handler and stored on the DrawingMLCTStretchInfoProperties model when it
 * ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * drawingml.main.CT_StretchInfoProperties
 * 
 * 
 */
public final class DrawingMLCTStretchInfoPropertiesTagHandler extends
		DrawingMLTagHandler<DrawingMLCTStretchInfoProperties> {

	private boolean isReadFillRect = false;
	
	public DrawingMLCTStretchInfoPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTStretchInfoProperties();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// Only the first fillRect gets a handler; a second one, or any other tag, gets null.
		if (name.compareTo("fillRect") == 0 && !isReadFillRect) {
			handler = new DrawingMLCTRelativeRectTagHandler(context);
			handler.setParent(this);
			isReadFillRect = true;
		}

		return handler;
	}
	
	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		// The child's model is taken only for fillRect, the one tag getNewHandler hands out.
		if (qName.compareTo("fillRect") == 0) {
			object.fillRect = (DrawingMLCTRelativeRect) handler.getObject();
		}
	}
}
