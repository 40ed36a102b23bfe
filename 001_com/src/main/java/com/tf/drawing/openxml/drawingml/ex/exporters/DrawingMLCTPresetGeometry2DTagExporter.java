/*
 * Writes a preset 2D geometry as a prstGeom element in namespace a, with a prst attribute and a
 * nested avLst guide list.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;

import java.io.Writer;

public final class DrawingMLCTPresetGeometry2DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPresetGeometry2D> {

	public DrawingMLCTPresetGeometry2DTagExporter(DrawingMLCTPresetGeometry2D obj) {
		super("prstGeom", obj, "a");
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// A null preset falls back to rect, so the prst attribute is written on every call.
		if(object.getPrst() != null)
			exportAttribute(writer, "prst", object.getPrst());
		else
			exportAttribute(writer, "prst", "rect");
	}

	@Override
	protected final void exportElements(Writer writer) {
		// The guide list always goes out under the fixed name avLst, after the attributes.
		new DrawingMLCTGeomGuideListTagExporter("avLst", object.getAvLst(), getNamespace()).export(writer);
	}

}
