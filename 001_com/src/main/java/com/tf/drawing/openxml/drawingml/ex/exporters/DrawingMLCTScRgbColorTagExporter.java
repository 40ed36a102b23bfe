/*
 * Writes an scRGB color as an element with r, g and b attributes and one child for each color
 * transform in the model's list.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.io.Writer;

public final class DrawingMLCTScRgbColorTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTScRgbColor>{

	public DrawingMLCTScRgbColorTagExporter(String tagName, DrawingMLCTScRgbColor obj, String namespace) {
		// The extra flag is true only when the transform list is empty at construction time. So an
		// object with no transforms passes true, and one with transforms passes false.
		super(tagName, obj, namespace, !obj._EG_ColorTransforms.iterator().hasNext());
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Each channel is written only when set, in r, g, b order.
		if(object.r!=null)
			exportAttribute(writer, "r", object.r.getValue());
		if(object.g!=null)
			exportAttribute(writer, "g", object.g.getValue());
		if(object.b!=null)
			exportAttribute(writer, "b", object.b.getValue());
	}

	@Override
	protected final void exportElements(Writer writer) {
		for (DrawingMLEGColorTransform egColorTransforms : object._EG_ColorTransforms)
			new DrawingMLEGColorTransformTagExporter(egColorTransforms, getNamespace()).export(writer);
	}

}
