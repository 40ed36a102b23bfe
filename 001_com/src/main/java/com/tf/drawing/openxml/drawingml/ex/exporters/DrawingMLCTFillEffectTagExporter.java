/*
 * Writes a fill-effect element whose only content is the model's fill properties. They are passed
 * to DrawingMLEGFillPropertiesTagExporter without a tag name and without a null check, and no
 * attributes are written.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;

import java.io.Writer;

/**
 * a:fill
 */
public final class DrawingMLCTFillEffectTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTFillEffect> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTFillEffectTagExporter(String tagName, DrawingMLCTFillEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		new DrawingMLEGFillPropertiesTagExporter(object._EG_FillProperties, getNamespace()).export(writer);
	}
}
