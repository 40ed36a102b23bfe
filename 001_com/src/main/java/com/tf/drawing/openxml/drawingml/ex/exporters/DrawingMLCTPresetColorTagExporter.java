/*
 * Writes a preset color as an element with its val attribute, followed by one child element for
 * each color transform in the model's list, in list order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.io.Writer;

public final class DrawingMLCTPresetColorTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPresetColor>{

	public DrawingMLCTPresetColorTagExporter(String tagName, DrawingMLCTPresetColor obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "val", object.val)	;
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Each transform gets its own exporter that shares this element's namespace, so the
		// children use the parent's prefix. An empty list gives no children.
		for (DrawingMLEGColorTransform egColorTransforms : object._EG_ColorTransforms)
			new DrawingMLEGColorTransformTagExporter(egColorTransforms, getNamespace()).export(writer);
	}
}
