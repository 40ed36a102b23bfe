/*
 * Exports a relative offset effect element through base-class behavior alone. No attributes or
 * children of its own are added here.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;

public final class DrawingMLCTRelativeOffsetEffectTagExporter extends
		DrawingMLComplexTypeTagExporter<DrawingMLCTRelativeOffsetEffect> {
	public DrawingMLCTRelativeOffsetEffectTagExporter(String tagName, DrawingMLCTRelativeOffsetEffect obj, String namespace) {
		super(tagName, obj, namespace);
	}
}
