/*
 * Writes the posOffset element. Its text content is the public value field of the offset model,
 * handed to the base class's content writer.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;

import java.io.Writer;

public final class DrawingMLSTPositionOffsetTagExporter
	extends DrawingMLSimpleTypeTagExporter<DrawingMLSTPositionOffset>
{
	public DrawingMLSTPositionOffsetTagExporter(DrawingMLSTPositionOffset object, String namespace)
	{
		super("posOffset", object, namespace);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter#exportContents(java.io.Writer)
	 */
	protected final void exportContents(Writer writer)
	{
		// The value field goes out as it stands, and this class applies no conversion or range
		// check to it.
		exportContent(writer, object.value);
	}

}
