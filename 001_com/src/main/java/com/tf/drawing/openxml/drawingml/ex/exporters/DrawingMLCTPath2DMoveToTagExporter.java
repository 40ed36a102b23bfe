/*
 * Writes a moveTo element whose single pt child is the model's start point, produced by the
 * adjustable-point exporter in this element's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;

import java.io.Writer;

public final class DrawingMLCTPath2DMoveToTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPath2DMoveTo> {

	public DrawingMLCTPath2DMoveToTagExporter(DrawingMLCTPath2DMoveTo ctPath2DMoveTo, String nameSpace) {
		super("moveTo", ctPath2DMoveTo, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLCTAdjPoint2DTagExporter("pt", object.getPt(), getNamespace())).export(writer);
	}
}
