/*
 * Writes the w:drawing element and picks its child by the runtime type of the wrapped model
 * object. An inline object goes to the inline exporter and an anchor to the anchor exporter. For
 * any other type, or null, this class writes no child before the base elements.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTAnchor;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTDrawing;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTInline;

import java.io.Writer;

public final class DrawingMLDrawingTagExporter
	extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTDrawing>
{
	public DrawingMLDrawingTagExporter(DrawingMLExportCTDrawing ctDrawing)
	{
		// The namespace is fixed to w here, unlike the wrap exporters, which take theirs from the
		// caller.
		super("drawing", ctDrawing, "w");
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter#exportElements(java.io.Writer)
	 */
	protected final void exportElements(Writer writer)
	{
		if (object.getObject() instanceof DrawingMLExportCTInline)
		{
			DrawingMLExportCTInline inline = (DrawingMLExportCTInline) object.getObject();
			(new DrawingMLCTInlineTagExporter(inline)).export(writer);
		}
		else if (object.getObject() instanceof DrawingMLExportCTAnchor)
		{
			DrawingMLExportCTAnchor anchor = (DrawingMLExportCTAnchor) object.getObject();
			(new DrawingMLCTAnchorTagExporter(anchor)).export(writer);
		}
		
		// The base-class elements are written after the chosen child, so that child comes first in
		// the output.
		super.exportElements(writer);
	}
}
