/*
 * Wraps a single color choice in an element whose name the caller supplies, so one exporter can
 * serve clrFrom, clrTo and other color slots.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;

import java.io.Writer;

/**
 * Color element wrapping a single color choice.
 */
public final class DrawingMLCTColorTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTColor> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTColorTagExporter(String tagName, DrawingMLCTColor object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// Reads the choice through getEGColorChoice and passes it on without a null check, with no
		// tag name, as the color-replace exporter also does.
		new DrawingMLEGColorChoiceTagExporter(object.getEGColorChoice(), getNamespace()).export(writer);
	}
}
