/*
 * Reads a DrawingML soft-edges effect element into a DrawingMLCTSoftEdgesEffect, taking its radius
 * from the rad attribute.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * drawingml.main.CT_SoftEdgesEffect
 * 
 * 
 */
public final class DrawingMLCTSoftEdgesEffectTagHandler extends
		DrawingMLTagHandler<DrawingMLCTSoftEdgesEffect> {

	public DrawingMLCTSoftEdgesEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTSoftEdgesEffect();

		// rad is optional; when it is absent the model field keeps its initial value, and when it
		// is present the string is parsed as a positive coordinate.
		if (attributes.getValue("rad") != null) {
			object.rad = (DrawingMLSTPositiveCoordinate.createObjectFromString(
					attributes.getValue("rad")));
		}
	}
}
