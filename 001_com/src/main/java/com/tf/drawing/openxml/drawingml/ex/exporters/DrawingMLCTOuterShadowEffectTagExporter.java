/*
 * Writes an outer-shadow effect element: optional numeric attributes first, then the alignment and
 * rotate-with-shape values, then a single color child. Each measure is unwrapped from its wrapper
 * type before it is written, and the color child is written in this element's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;

import java.io.Writer;

public final class DrawingMLCTOuterShadowEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTOuterShadowEffect> {

	public DrawingMLCTOuterShadowEffectTagExporter(String tagName, DrawingMLCTOuterShadowEffect ctOuterShadowEffect, String nameSpace) {
		super(tagName, ctOuterShadowEffect, nameSpace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getBlurRad() != null) {
			exportAttribute(writer, "blurRad", object.getBlurRad().value);
		}
		if(object.getDist() != null) {
			exportAttribute(writer, "dist", object.getDist().value);
		}
		if(object.getDir() != null) {
			// dir, kx and ky are nested two levels deep (value.value), while sx and sy use
			// getValue(). Only the outermost getter result is tested for null.
			exportAttribute(writer, "dir", object.getDir().value.value);
		}
		
		if(object.getSx() != null) {
			exportAttribute(writer, "sx", object.getSx().getValue());
		}
		
		if(object.getSy() != null) {
			exportAttribute(writer, "sy", object.getSy().getValue());
		}
		
		if(object.getKx() != null) {
			exportAttribute(writer, "kx", object.getKx().value.value);
		}
		if(object.getKy() != null) {
			exportAttribute(writer, "ky", object.getKy().value.value);
		}
		// algn and rotWithShape are passed without a null test, so the getter results reach
		// exportAttribute as they are.
		exportAttribute(writer, "algn", object.getAlgn());
		exportAttribute(writer, "rotWithShape", object.getRotWithShape());
	}
	
	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLEGColorChoiceTagExporter(object.getEGColorChoice(), getNamespace())).export(writer);
	}
}
