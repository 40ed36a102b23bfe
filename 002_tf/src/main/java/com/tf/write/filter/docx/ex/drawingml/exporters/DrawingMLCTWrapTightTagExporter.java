/*
 * Writes the wrapTight element in the same way as the wrapThrough exporter. The base-class
 * attributes come first, then wrapText, and the wrap polygon is nested as the only child.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapTight;

import java.io.Writer;

public final class DrawingMLCTWrapTightTagExporter
extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTWrapTight>
{
	public DrawingMLCTWrapTightTagExporter(DrawingMLExportCTWrapTight wrapTight,
			String namespace)
	{
		super("wrapTight", wrapTight, namespace);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter#exportElements(java.io.Writer)
	 */
	protected final void exportElements(Writer writer)
	{
		// The child reuses this exporter's namespace so the polygon element carries the same
		// prefix as wrapTight.
		DrawingMLCTWrapPathTagExporter exporter
				= new DrawingMLCTWrapPathTagExporter(object.getWrapPolygon(), getNamespace());
		exporter.export(writer);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter#exportAttributes(java.io.Writer)
	 */
	protected final void exportAttributes(Writer writer)
	{
		super.exportAttributes(writer);
		// This call runs after the base attributes, so wrapText follows whatever the base class
		// writes.
		exportAttribute(writer, "wrapText", new DrawingMLSTWrapTextExporter(object.getWrapText()));
	}
}
