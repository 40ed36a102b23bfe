/*
 * Reads a blur element's rad and grow attributes into a new blur effect model when the parser
 * starts the element.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * CT_BlurEffect: the radius and whether the blur grows the bounds.
 */
public final class DrawingMLCTBlurEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTBlurEffect> {

	public DrawingMLCTBlurEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		// A fresh model is made on each start, so the handler holds only what the element it was
		// last started for supplied.
		object = new DrawingMLCTBlurEffect();
		if (attributes.getValue("rad") != null) {
			object.rad = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("rad"));
		}
		// An absent attribute leaves the model's field as constructed instead of being parsed.
		if (attributes.getValue("grow") != null) {
			object.grow = stringToBoolean(attributes.getValue("grow"));
		}
	}
}
