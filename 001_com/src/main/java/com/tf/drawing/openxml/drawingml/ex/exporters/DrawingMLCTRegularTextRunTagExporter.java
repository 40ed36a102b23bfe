/*
 * Writes a regular text run as an element with an rPr character-properties child, followed by a t
 * child holding the run's text.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;

import java.io.Writer;

public final class DrawingMLCTRegularTextRunTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTRegularTextRun> {

	public DrawingMLCTRegularTextRunTagExporter(String tagName, DrawingMLCTRegularTextRun obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Properties are written before the text, so rPr comes before t in the output.
		new DrawingMLCTTextCharacterPropertiesTagExporter("rPr", object.rPr,getNamespace()).export(writer);
		new DrawingMLStringExporter("t", object.t, getNamespace()).export(writer);
	}
}
