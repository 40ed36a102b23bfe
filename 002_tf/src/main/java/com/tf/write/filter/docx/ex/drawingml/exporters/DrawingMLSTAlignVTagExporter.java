/*
 * Writes the align element for a vertical alignment. Its text content is the model value's
 * toString result, and the tag name and namespace go to the simple-type base class.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;

import java.io.Writer;

public final class DrawingMLSTAlignVTagExporter
	extends DrawingMLSimpleTypeTagExporter<DrawingMLSTAlignV>
{
	public DrawingMLSTAlignVTagExporter(DrawingMLSTAlignV object, String namespace)
	{
		super("align", object, namespace);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter#exportContents(java.io.Writer)
	 */
	protected final void exportContents(Writer writer)
	{
		// The text is taken from toString unchanged, so the vertical model's string form is
		// exactly what appears in the document.
		exportContent(writer, object.toString());
	}

}
