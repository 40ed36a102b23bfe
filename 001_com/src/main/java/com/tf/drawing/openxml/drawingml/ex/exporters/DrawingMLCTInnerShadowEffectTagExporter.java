/*
 * Writes an inner shadow element: blurRad, dist and dir as optional attributes, then its colour
 * choice as the child element.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;

import java.io.Writer;

/**
 * Writes an inner shadow: blur radius, distance and direction, then its colour.
 */
public final class DrawingMLCTInnerShadowEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTInnerShadowEffect> {

	public DrawingMLCTInnerShadowEffectTagExporter(String tagName, DrawingMLCTInnerShadowEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Each attribute is written only when its model value is set.
		if (object.blurRad != null) {
			exportAttribute(writer, "blurRad", object.blurRad.value);
		}
		if (object.dist != null) {
			exportAttribute(writer, "dist", object.dist.value);
		}
		// dir is an angle wrapped one level deeper than the two lengths, so it is read through two
		// value fields.
		if (object.dir != null) {
			exportAttribute(writer, "dir", object.dir.value.value);
		}
	}

	@Override
	protected final void exportElements(Writer writer) {
		new DrawingMLEGColorChoiceTagExporter(object._EG_ColorChoice, getNamespace()).export(writer);
	}
}
