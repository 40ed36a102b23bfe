/*
 * Writes a glow effect element: an optional rad attribute taken from the radius value, then the
 * colour choice as child content through the colour choice exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;

import java.io.Writer;

/**
 * Writes a glow: its radius, then its colour.
 */
public final class DrawingMLCTGlowEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGlowEffect> {

	public DrawingMLCTGlowEffectTagExporter(String tagName, DrawingMLCTGlowEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// rad is optional; when the model has no radius, the attribute is left out.
		if (object.rad != null) {
			exportAttribute(writer, "rad", object.rad.value);
		}
	}

	@Override
	protected final void exportElements(Writer writer) {
		new DrawingMLEGColorChoiceTagExporter(object._EG_ColorChoice, getNamespace()).export(writer);
	}
}
