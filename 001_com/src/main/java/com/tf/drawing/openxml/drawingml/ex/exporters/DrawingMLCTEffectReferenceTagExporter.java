/*
 * Writes an effect-reference element carrying only the ref attribute, which is passed to
 * exportAttribute without a null check. No child elements are written by this class, so the
 * element holds nothing but that one attribute.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;

import java.io.Writer;

/**
 * a:effectRef
 */
public final class DrawingMLCTEffectReferenceTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTEffectReference> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTEffectReferenceTagExporter(String tagName, DrawingMLCTEffectReference object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "ref", object.ref);
	}

}
