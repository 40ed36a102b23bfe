/*
 * Writes an arcTo element with four attributes: the width and height radii and the start and sweep
 * angles. Each value is wrapped in an adjustable-coordinate or adjustable-angle exporter before it
 * is written.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;

import java.io.Writer;

public final class DrawingMLCTPath2DArcToTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPath2DArcTo> {

	public DrawingMLCTPath2DArcToTagExporter(DrawingMLCTPath2DArcTo ctPath2DArcTo, String nameSpace) {
		super("arcTo", ctPath2DArcTo, nameSpace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		
		// Each value is passed as a wrapper exporter object rather than a string, and none of the
		// four getters is tested for null.
		exportAttribute(writer, "wR", new DrawingMLSTAdjCoordinateTagExporter(object.getWR()));
		
		exportAttribute(writer, "hR", new DrawingMLSTAdjCoordinateTagExporter(object.getHR()));
		
		exportAttribute(writer, "stAng", new DrawingMLSTAdjAngleTagExporter(object.getStAng()));
		
		exportAttribute(writer,"swAng", new DrawingMLSTAdjAngleTagExporter(object.getSwAng()));
	}
}
