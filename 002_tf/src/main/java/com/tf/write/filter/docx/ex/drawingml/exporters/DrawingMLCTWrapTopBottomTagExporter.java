/*
 * Writes the wrapTopAndBottom element. Both export hooks are overridden with empty bodies and do
 * not call the base class, so this class adds no attributes or child elements of its own.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapTopBottom;

import java.io.Writer;

public final class DrawingMLCTWrapTopBottomTagExporter
extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTWrapTopBottom>
{
	public DrawingMLCTWrapTopBottomTagExporter(DrawingMLExportCTWrapTopBottom wrapTopBottom,
			String namespace)
	{
		// The model object is passed to the base class, but with both hooks empty none of its data
		// reaches the output.
		super("wrapTopAndBottom", wrapTopBottom, namespace);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter#exportAttributes(java.io.Writer)
	 */
	protected final void exportAttributes(Writer writer)
	{
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter#exportElements(java.io.Writer)
	 */
	protected final void exportElements(Writer writer)
	{
	}
}
