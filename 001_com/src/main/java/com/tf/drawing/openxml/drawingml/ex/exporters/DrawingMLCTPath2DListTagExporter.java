/*
 * Writes a pathLst element containing one path element per model path, taken in iterator order.
 * Each path is handed to the path exporter with this element's namespace, and an empty list leaves
 * the element without children.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTPath2DListTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPath2DList> {

	public DrawingMLCTPath2DListTagExporter(DrawingMLCTPath2DList ctPath2DList, String nameSpace) {
		super("pathLst", ctPath2DList, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		for(Iterator<DrawingMLCTPath2D> paths = object.getPaths(); paths.hasNext(); ) {
			(new DrawingMLCTPath2DTagExporter(paths.next(), getNamespace())).export(writer);
		}
	}
}
