/*
 * Writes a miter line join as an element with attributes only; its lim attribute carries the
 * limit's percentage value.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;

import java.io.Writer;

/**
 * Writes a miter join with its limit as an empty element.
 */
public final class DrawingMLCTLineJoinMiterPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTLineJoinMiterProperties> {

	public DrawingMLCTLineJoinMiterPropertiesTagExporter(String tagName, DrawingMLCTLineJoinMiterProperties object, String namespace) {
		super(tagName, object, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// When the limit is unset, exportAttributes writes nothing.
		if (object.lim != null) {
			exportAttribute(writer, "lim", object.lim.value.getValue());
		}
	}
}
