/*
 * Writes a fill-overlay effect element: the blend attribute, then the fill-properties content
 * through the same exporter that the plain fill effect uses.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;

import java.io.Writer;

/**
 * a:fillOverlay
 */
public final class DrawingMLCTFillOverlayEffectTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTFillOverlayEffect> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTFillOverlayEffectTagExporter(String tagName, DrawingMLCTFillOverlayEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		// blend is written with no guard, so any handling of a null value is left to
		// exportAttribute.
		exportAttribute(writer, "blend", object.blend);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The fill properties are passed without a tag name or a null check, so their element
		// naming belongs to the fill-properties exporter.
		new DrawingMLEGFillPropertiesTagExporter(object._EG_FillProperties, getNamespace()).export(writer);
	}
}
