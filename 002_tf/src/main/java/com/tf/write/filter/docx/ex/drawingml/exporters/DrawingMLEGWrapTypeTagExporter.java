/*
 * Writes the one wrap-mode element of a wrap group. It checks the runtime type of the wrapped
 * model object in a fixed order (none, square, tight, through, top-and-bottom) and hands the
 * object to the matching tag exporter. The group base class gets only the object and namespace,
 * and no tag name is given here. If the object matches none of the five types, or is null, nothing
 * is written and no error is raised.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLGroupTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapNone;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapSquare;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapThrough;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapTight;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapTopBottom;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportEGWrapType;

import java.io.Writer;

public final class DrawingMLEGWrapTypeTagExporter
	extends DrawingMLGroupTypeTagExporter<DrawingMLExportEGWrapType>
{
	public DrawingMLEGWrapTypeTagExporter(DrawingMLExportEGWrapType object, String namespace)
	{
		super(object, namespace);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLGroupTypeTagExporter#exportElements(java.io.Writer)
	 */
	protected final void exportElements(Writer writer)
	{
		// The else-if chain makes the branches exclusive, so at most one wrap element is written
		// per call.
		if (object.getObject() instanceof DrawingMLExportCTWrapNone)
		{
			// The none exporter takes no namespace argument, unlike the other four branches, which
			// pass on this exporter's namespace.
			DrawingMLExportCTWrapNone obj = (DrawingMLExportCTWrapNone) object.getObject();
			(new DrawingMLCTWrapNoneTagExporter(obj)).export(writer);
		}
		else if (object.getObject() instanceof DrawingMLExportCTWrapSquare)
		{
			DrawingMLExportCTWrapSquare obj = (DrawingMLExportCTWrapSquare) object.getObject();
			(new DrawingMLCTWrapSquareTagExporter(obj, getNamespace())).export(writer);
		}
		else if (object.getObject() instanceof DrawingMLExportCTWrapTight)
		{
			DrawingMLExportCTWrapTight obj = (DrawingMLExportCTWrapTight) object.getObject();
			(new DrawingMLCTWrapTightTagExporter(obj, getNamespace())).export(writer);
		}
		else if (object.getObject() instanceof DrawingMLExportCTWrapThrough)
		{
			DrawingMLExportCTWrapThrough obj = (DrawingMLExportCTWrapThrough) object.getObject();
			(new DrawingMLCTWrapThroughTagExporter(obj, getNamespace())).export(writer);
		}
		else if (object.getObject() instanceof DrawingMLExportCTWrapTopBottom)
		{
			// Its exporter adds no attributes or children of its own, so this branch contributes
			// only what that exporter's base class writes.
			DrawingMLExportCTWrapTopBottom obj = (DrawingMLExportCTWrapTopBottom) object.getObject();
			(new DrawingMLCTWrapTopBottomTagExporter(obj, getNamespace())).export(writer);
		}
	}
}
