/*
 * Writes an lnTo element whose single pt child is the model's target point, exported with the
 * adjustable-point exporter in this element's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;

import java.io.Writer;

public final class DrawingMLCTPath2DLineToTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPath2DLineTo> {

	public DrawingMLCTPath2DLineToTagExporter(DrawingMLCTPath2DLineTo ctPath2DLineTo, String nameSpace) {
		super("lnTo", ctPath2DLineTo, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLCTAdjPoint2DTagExporter("pt", object.getPt(), getNamespace())).export(writer);
	}
}
