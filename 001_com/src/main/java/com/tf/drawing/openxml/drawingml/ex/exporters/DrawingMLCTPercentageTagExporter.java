/*
 * Writes a percentage element under the caller's tag name with a single val attribute, read
 * through getValue() and left out when the model has no value.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;

import java.io.Writer;

public final class DrawingMLCTPercentageTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPercentage> {

	public DrawingMLCTPercentageTagExporter(String tagName, DrawingMLCTPercentage ctPercentage, String nameSpace) {
		super(tagName, ctPercentage, nameSpace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getVal() != null) {
			exportAttribute(writer, "val", object.getVal().getValue());
		}
	}
}
