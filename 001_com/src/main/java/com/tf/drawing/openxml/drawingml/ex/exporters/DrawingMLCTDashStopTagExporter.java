/*
 * Writes one ds element with its d and sp attributes; each is read from a wrapped value and
 * written only when present.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;

import java.io.Writer;

/**
 * a:ds
 */
public final class DrawingMLCTDashStopTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTDashStop> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTDashStopTagExporter(String tagName, DrawingMLCTDashStop object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		// Only the outer wrapper is checked; its inner value is read with no check, so a wrapper
		// that is set must hold a value.
		if(object.d!=null){
			exportAttribute(writer, "d", object.d.value.getValue());
		}
		if(object.sp!=null){
			exportAttribute(writer, "sp", object.sp.value.getValue());
		}
	}

}
