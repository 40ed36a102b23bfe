/*
 * Writes an HSL effect as an element with attributes only: hue, sat and lum, each written only
 * when the model holds it.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;

import java.io.Writer;

/**
 * Writes a hue, saturation and luminance effect as an empty element.
 */
public final class DrawingMLCTHSLEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTHSLEffect> {

	public DrawingMLCTHSLEffectTagExporter(String tagName, DrawingMLCTHSLEffect object, String namespace) {
		super(tagName, object, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// hue is unwrapped through two value fields, while sat and lum go through getValue,
		// following how each model type stores its number.
		if (object.hue != null) {
			exportAttribute(writer, "hue", object.hue.value.value);
		}
		if (object.sat != null) {
			exportAttribute(writer, "sat", object.sat.value.getValue());
		}
		if (object.lum != null) {
			exportAttribute(writer, "lum", object.lum.value.getValue());
		}
	}
}
