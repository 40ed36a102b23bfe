/*
 * Writes a cubicBezTo element with one pt child per point from the model's iterator, in iteration
 * order; an empty iterator gives no pt children.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTPath2DCubicBezierToTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPath2DCubicBezierTo> {

	public DrawingMLCTPath2DCubicBezierToTagExporter(DrawingMLCTPath2DCubicBezierTo ctPath2DCubicBezierTo, String nameSpace) {
		super("cubicBezTo", ctPath2DCubicBezierTo, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// The iterator is advanced only by next() inside the body, so each point is consumed once.
		for(Iterator<DrawingMLCTAdjPoint2D> pts = object.getPts(); pts.hasNext(); ) {
			
			(new DrawingMLCTAdjPoint2DTagExporter("pt", pts.next(), getNamespace())).export(writer);
		}
	}
}
