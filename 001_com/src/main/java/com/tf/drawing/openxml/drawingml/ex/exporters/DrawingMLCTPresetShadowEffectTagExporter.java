/*
 * Writes a preset shadow effect as an element with prst, dist and dir attributes and a nested
 * color-choice child.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;

import java.io.Writer;

public final class DrawingMLCTPresetShadowEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPresetShadowEffect>{

	public DrawingMLCTPresetShadowEffectTagExporter(String tagName, DrawingMLCTPresetShadowEffect obj, String namespace) {
		super(tagName, obj, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// prst is written on every call, while dist and dir are added only when set. dir is
		// unwrapped through two value levels.
		exportAttribute(writer, "prst", object.getPrst());
		if(object.getDist()!=null)
			exportAttribute(writer, "dist", object.getDist().value);
		if(object.getDir()!=null)
			exportAttribute(writer, "dir", object.getDir().value.value	);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// The color-choice child is exported in this element's namespace, after all the
		// attributes.
		new DrawingMLEGColorChoiceTagExporter(object.getEGColorChoice(), getNamespace()).export(writer);
	}
}
