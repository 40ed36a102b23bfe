/*
 * Writes the wrapText keyword by comparing the model object by identity against four constants.
 * Unlike the other simple-type exporters here, it passes no tag name to the base class, because
 * the wrap exporters use it as an attribute value.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

import java.io.IOException;
import java.io.Writer;

public final class DrawingMLSTWrapTextExporter
	extends DrawingMLSimpleTypeTagExporter<DrawingMLSTWrapText>
{

	public DrawingMLSTWrapTextExporter(DrawingMLSTWrapText object)
	{
		super(object);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLSimpleTypeTagExporter#exportContents(java.io.Writer)
	 */
	public final void exportContents(Writer writer)
	{
		try {
			// Identity comparison works only for the shared constants, so any other object,
			// including null, writes nothing.
			if (object == DrawingMLSTWrapText.bothSides)
				writer.write("bothSides");
			else if (object == DrawingMLSTWrapText.largest)
				writer.write("largest");
			else if (object == DrawingMLSTWrapText.left)
				writer.write("left");
			else if (object == DrawingMLSTWrapText.right)
				writer.write("right");

		} catch (IOException e) {
			// A write failure is logged and swallowed, so the caller carries on without knowing
			// the keyword may be missing.
			TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
		}
	}
}
