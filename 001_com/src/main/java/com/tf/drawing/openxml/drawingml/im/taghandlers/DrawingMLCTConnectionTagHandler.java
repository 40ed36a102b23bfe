/*
 * Builds a DrawingMLCTConnection from the id and idx attributes of its element, leaving either one
 * unset when it is absent.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

public final class DrawingMLCTConnectionTagHandler extends DrawingMLTagHandler<DrawingMLCTConnection>{

	public DrawingMLCTConnectionTagHandler(DrawingMLImportContext context) {
		super(context);
	}
    
	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLCTConnection();
		if(attrs.getValue("id")!=null) object.id = DrawingMLSTDrawingElementId.createObjectFromString(attrs.getValue("id"));
		// Integer.parseInt throws NumberFormatException when idx is not a plain decimal integer.
		if(attrs.getValue("idx")!=null) object.idx = Integer.parseInt(attrs.getValue("idx"));
	}

    
}
