/*
 * Writes a custGeom element whose children come out in a fixed order: adjust-value guides (avLst),
 * computed guides (gdLst), connection sites, then paths. Each list goes to its own exporter and
 * shares this namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;

import java.io.Writer;

/**
 * a:custGeom
 */
public final class DrawingMLCTCustomGeometry2DTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTCustomGeometry2D> {

	public DrawingMLCTCustomGeometry2DTagExporter(DrawingMLCTCustomGeometry2D object, String namespace) {
		super("custGeom", object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// Both guide lists use the same exporter and differ only in the tag name passed; the order
		// of these four calls sets the order of the elements in the output.
		new DrawingMLCTGeomGuideListTagExporter("avLst", object.getAvLst(), getNamespace()).export(writer);
		new DrawingMLCTGeomGuideListTagExporter("gdLst", object.getGdLst(), getNamespace()).export(writer);
		new DrawingMLCTConnectionSiteListExporter(object.getCxnLst(), getNamespace()).export(writer);
		new DrawingMLCTPath2DListTagExporter(object.getPathLst(), getNamespace()).export(writer);
	}
}
