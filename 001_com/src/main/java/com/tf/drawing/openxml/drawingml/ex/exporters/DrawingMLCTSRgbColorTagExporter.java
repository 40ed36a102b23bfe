/*
 * Writes an sRGB color as an element with a val attribute and one child for each color transform,
 * in the order the model's iterator yields them.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTSRgbColorTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTSRgbColor>{

	public DrawingMLCTSRgbColorTagExporter(String tagName, DrawingMLCTSRgbColor obj, String namespace) {
		// The flag passed up is true exactly when the model has no color transforms. It is checked
		// once, at construction, so transforms added later do not change it.
		super(tagName, obj, namespace, !obj.getEGColorTransforms().hasNext());
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getVal() != null)
			exportAttribute(writer, "val", object.getVal().value);
	}

	@Override
	protected final void exportElements(Writer writer) {
		for (Iterator<DrawingMLEGColorTransform> iter = object.getEGColorTransforms(); iter.hasNext();) {
			DrawingMLEGColorTransform egColorTransform = iter.next();
			new DrawingMLEGColorTransformTagExporter(egColorTransform, getNamespace()).export(writer);;
		}
	}

}
