/*
 * Writes a positive fixed-angle model as an element with a single val attribute, read through two
 * levels of value wrapping.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;

import java.io.Writer;

public final class DrawingMLCTPositiveFixedAngleTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPositiveFixedAngle> {

	public DrawingMLCTPositiveFixedAngleTagExporter(String tagName, DrawingMLCTPositiveFixedAngle obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// With no value set, the element gets no attributes at all.
		if(object.getVal() != null)
			exportAttribute(writer, "val", object.getVal().value.value);
	}
}
