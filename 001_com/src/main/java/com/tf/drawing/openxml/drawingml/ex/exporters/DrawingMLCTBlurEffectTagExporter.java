/*
 * Writes a blur effect element that carries only attributes: the radius when it is set, and the
 * grow flag.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;

import java.io.Writer;

/**
 * a:blur
 */
public final class DrawingMLCTBlurEffectTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTBlurEffect> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTBlurEffectTagExporter(String tagName, DrawingMLCTBlurEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		// rad is a wrapper, so its inner value is read only when the wrapper exists; grow is
		// written with no guard.
		if(object.rad!=null){
			exportAttribute(writer, "rad", object.rad.value);
		}
		
		exportAttribute(writer, "grow", object.grow);
	}

}
