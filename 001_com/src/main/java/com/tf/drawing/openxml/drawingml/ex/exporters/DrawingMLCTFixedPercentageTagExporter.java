/*
 * Writes a fixed-percentage element under a tag the caller supplies, with a single val attribute
 * taken from the model's wrapped value.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;

import java.io.Writer;

/**
 * a:fixedPercentage
 */
public final class DrawingMLCTFixedPercentageTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTFixedPercentage> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTFixedPercentageTagExporter(String tagName, DrawingMLCTFixedPercentage object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		// getVal is called twice, once for the check and once for the read; the nested value is
		// not checked, so a non-null val must hold a value.
		if(object.getVal()!=null){
			exportAttribute(writer, "val", object.getVal().value.getValue());
		}
	}
}
