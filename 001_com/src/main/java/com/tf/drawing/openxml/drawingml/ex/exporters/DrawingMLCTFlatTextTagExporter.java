/*
 * Writes a flat-text element under a tag the caller supplies, with an optional z attribute and no
 * child elements.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;

import java.io.Writer;

/**
 * a:flatTx
 */
public final class DrawingMLCTFlatTextTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTFlatText> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTFlatTextTagExporter(String tagName, DrawingMLCTFlatText object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		// z is a wrapper, and its inner value is written only when the wrapper exists; otherwise
		// this class adds no attributes.
		if(object.z!=null){
			exportAttribute(writer, "z", object.z.value);
		}
	}

	// no elements are in this complex type.
}
