/*
 * Writes a luminance-effect element under a tag and namespace chosen by the caller, adding bright
 * and contrast attributes only when the model holds them.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;

import java.io.Writer;

public final class DrawingMLCTLuminanceEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTLuminanceEffect> {

	public DrawingMLCTLuminanceEffectTagExporter(String tagName, DrawingMLCTLuminanceEffect ctLuminanceEffect, String nameSpace) {
		super(tagName, ctLuminanceEffect, nameSpace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Only the outer field is tested for null before the value chain is read.
		if(object.bright != null) {
			exportAttribute(writer, "bright", object.bright.value.getValue());
		}
		
		if(object.contrast != null) {
			exportAttribute(writer, "contrast", object.contrast.value.getValue());
		}
	}
}
