/*
 * Writes a quadBezTo element with one pt child per point from the model's iterator, in iteration
 * order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTPath2DQuadBezierToTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPath2DQuadBezierTo> {

	public DrawingMLCTPath2DQuadBezierToTagExporter(DrawingMLCTPath2DQuadBezierTo ctPath2DQuadBezierTo, String nameSpace) {
		super("quadBezTo", ctPath2DQuadBezierTo, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// The loop has no update clause, so next() in the body moves the iterator. No count is
		// checked, so however many points the model holds are all written.
		for(Iterator<DrawingMLCTAdjPoint2D> pts = object.getPts(); pts.hasNext(); ) {	
			(new DrawingMLCTAdjPoint2DTagExporter("pt", pts.next(), getNamespace())).export(writer);
		}
	}
}
