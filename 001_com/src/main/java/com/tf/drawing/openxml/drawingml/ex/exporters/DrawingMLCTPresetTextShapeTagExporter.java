/*
 * Writes a preset text shape model as an element with its prst attribute and an avLst child that
 * holds its guide list.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;

import java.io.Writer;

public final class DrawingMLCTPresetTextShapeTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPresetTextShape>{

	public DrawingMLCTPresetTextShapeTagExporter(String tagName, DrawingMLCTPresetTextShape obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "prst", object.prst)	;
		// Any attributes the base class writes come after prst, because the super call follows it.
		super.exportAttributes(writer);
	}
	
	@Override
	protected final void exportElements(Writer writer) {
		// The guide list always goes out under the fixed name avLst, in this element's namespace.
		new DrawingMLCTGeomGuideListTagExporter("avLst", object.avLst, getNamespace()).export(writer);
	}
}
