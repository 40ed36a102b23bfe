/*
 * Writes a positive fixed-percentage model as an element whose only attribute is val, taken from
 * the wrapped percentage value.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;

import java.io.Writer;

public final class DrawingMLCTPositiveFixedPercentageTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPositiveFixedPercentage> {
	public DrawingMLCTPositiveFixedPercentageTagExporter(String tagName, DrawingMLCTPositiveFixedPercentage obj, String namespace) {
		// Unlike the positive-percentage exporter, this one passes true as the extra base-class
		// flag.
		super(tagName, obj, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getVal() !=null)
			exportAttribute(writer, "val", object.getVal().value.getValue())	;
	}
}
