/*
 * Writes an HSL colour: optional hue, sat and lum attributes, then each colour transform as a
 * child element through the transform exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.io.Writer;

/**
 * Writes an HSL colour: hue, saturation and luminance, then its colour transforms.
 */
public final class DrawingMLCTHslColorTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTHslColor> {

	public DrawingMLCTHslColorTagExporter(String tagName, DrawingMLCTHslColor object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Each of the three attributes is optional and is left out when its model value is null.
		if (object.hue != null) {
			exportAttribute(writer, "hue", object.hue.value.value);
		}
		if (object.sat != null) {
			exportAttribute(writer, "sat", object.sat.getValue());
		}
		if (object.lum != null) {
			exportAttribute(writer, "lum", object.lum.getValue());
		}
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Transforms keep their list order; an empty list writes no child elements.
		for (DrawingMLEGColorTransform transform : object._EG_ColorTransforms) {
			new DrawingMLEGColorTransformTagExporter(transform, getNamespace()).export(writer);
		}
	}
}
