package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;

import java.io.Writer;

/**
 * Writes a line end (headEnd, tailEnd): its type, width and length, as an empty element.
 */
public final class DrawingMLCTLineEndPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTLineEndProperties> {

	public DrawingMLCTLineEndPropertiesTagExporter(String tagName, DrawingMLCTLineEndProperties object, String namespace) {
		// The true flag writes the line end as an empty element with attributes only.
		super(tagName, object, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "type", object.getType());
		exportAttribute(writer, "w", object.getW());
		exportAttribute(writer, "len", object.getLen());
	}
}
