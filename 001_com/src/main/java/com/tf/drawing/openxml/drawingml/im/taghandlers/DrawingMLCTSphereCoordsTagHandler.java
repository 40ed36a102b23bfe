/*
 * Reads a DrawingML sphere-coordinates element into a DrawingMLCTSphereCoords, parsing lat, lon
 * and rev as positive fixed angles.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * drawingml.main.CT_SphereCoords
 * 
 * 
 */
public final class DrawingMLCTSphereCoordsTagHandler extends
		DrawingMLTagHandler<DrawingMLCTSphereCoords> {

	public DrawingMLCTSphereCoordsTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTSphereCoords();

		// Each of the three attributes is optional and parsed on its own; a missing one leaves its
		// field untouched, so a partial element yields a partly filled model.
		if (attributes.getValue("lat") != null) {
			object.lat = (DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes
					.getValue("lat")));
		}
		if (attributes.getValue("lon") != null) {
			object.lon = (DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes
					.getValue("lon")));
		}
		if (attributes.getValue("rev") != null) {
			object.rev = (DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes
					.getValue("rev")));
		}
	}
}
