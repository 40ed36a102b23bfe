/*
 * Writes the wrapThrough element for an anchored drawing. The constructor fixes the tag name,
 * exportAttributes adds wrapText after the base-class attributes, and exportElements nests the
 * wrap polygon as a child element.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapThrough;

import java.io.Writer;

public final class DrawingMLCTWrapThroughTagExporter
	extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTWrapThrough>
{
	public DrawingMLCTWrapThroughTagExporter(DrawingMLExportCTWrapThrough wrapThrough,
			String namespace)
	{
		super("wrapThrough", wrapThrough, namespace);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter#exportElements(java.io.Writer)
	 */
	protected final void exportElements(Writer writer)
	{
		// The polygon child gets this tag's namespace, so the nested element uses the same prefix
		// as its parent.
		DrawingMLCTWrapPathTagExporter exporter = new DrawingMLCTWrapPathTagExporter(object.getWrapPolygon(), getNamespace());
		exporter.export(writer);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter#exportAttributes(java.io.Writer)
	 */
	protected final void exportAttributes(Writer writer)
	{
		super.exportAttributes(writer);
		// The wrapText value comes from the simple-type exporter, which writes one of four
		// keywords and nothing for any other value.
		exportAttribute(writer, "wrapText", new DrawingMLSTWrapTextExporter(object.getWrapText()));
	}
}
