/*
 * Reads the l, t, r and b attributes of an effect extent element into a
 * DrawingMLImportCTEffectExtent; the element has no children.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;

import org.xml.sax.Attributes;

public final class DrawingMLCTEffectExtentTagHandler extends
        DrawingMLTagHandler<DrawingMLImportCTEffectExtent> {

	public DrawingMLCTEffectExtentTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLImportCTEffectExtent();

		// Each edge is parsed through DrawingMLSTCoordinate only when present; an absent edge
		// keeps whatever value DrawingMLImportCTEffectExtent starts with.
		if (attributes.getValue("l") != null) {
			object.l = DrawingMLSTCoordinate
			        .createObjectFromString(attributes.getValue("l"));
		}
		if (attributes.getValue("t") != null) {
			object.t = DrawingMLSTCoordinate
			        .createObjectFromString(attributes.getValue("t"));
		}
		if (attributes.getValue("r") != null) {
			object.r = DrawingMLSTCoordinate
			        .createObjectFromString(attributes.getValue("r"));
		}
		if (attributes.getValue("b") != null) {
			object.b = DrawingMLSTCoordinate
			        .createObjectFromString(attributes.getValue("b"));
		}

	}

	/**
	 * Returning null for every qName means this handler never creates sub-handlers.
	 */
	public DrawingMLTagHandler getNewHandler(String qName) {
		return null;
	}

}
