/*
 * Writes a positive 2D size model as an element with cx and cy attributes holding the extent
 * values. A null dimension is skipped, so one may appear without the other.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;

import java.io.Writer;

public final class DrawingMLCTPositiveSize2DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPositiveSize2D>{

	public DrawingMLCTPositiveSize2DTagExporter(String tagName, DrawingMLCTPositiveSize2D obj, String namespace) {
		// Passes true as the extra base-class flag.
		super(tagName, obj, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getCx() != null)
			exportAttribute(writer, "cx", object.getCx().value);
		if(object.getCy() != null)
			exportAttribute(writer, "cy", object.getCy().value);		
	}
	
}
