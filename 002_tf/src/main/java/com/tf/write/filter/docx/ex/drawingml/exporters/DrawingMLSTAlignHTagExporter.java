/*
 * Writes the align element for a horizontal alignment. Its text content is the model value's
 * toString result, and the tag name and namespace go to the simple-type base class.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignH;

import java.io.Writer;

public final class DrawingMLSTAlignHTagExporter
	extends DrawingMLSimpleTypeTagExporter<DrawingMLSTAlignH>
{
	public DrawingMLSTAlignHTagExporter(DrawingMLSTAlignH object, String namespace)
	{
		super("align", object, namespace);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter#exportContents(java.io.Writer)
	 */
	protected final void exportContents(Writer writer)
	{
		// No mapping sits between the model and the output, so any change to the value's toString
		// changes the written text.
		exportContent(writer, object.toString());
	}

}
