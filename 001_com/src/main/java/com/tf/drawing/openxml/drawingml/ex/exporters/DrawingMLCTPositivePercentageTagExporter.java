/*
 * Writes a positive percentage model as an element carrying its unwrapped value in a val
 * attribute, or no attribute when the value is null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;

import java.io.Writer;

public final class DrawingMLCTPositivePercentageTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPositivePercentage> {
	public DrawingMLCTPositivePercentageTagExporter(String tagName, DrawingMLCTPositivePercentage obj, String namespace) {
		// Calls the three-argument base constructor, unlike the fixed-percentage exporter, which
		// passes true.
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getVal() !=null)
			exportAttribute(writer, "val", object.getVal().value.getValue())	;
	}
}
