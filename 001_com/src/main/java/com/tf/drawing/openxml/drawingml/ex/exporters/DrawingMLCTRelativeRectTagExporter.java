/*
 * Writes a relative rectangle as an element with l, r, t and b attributes. Each is unwrapped from
 * its value object and left out when null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;

import java.io.Writer;

public final class DrawingMLCTRelativeRectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTRelativeRect>{

	public DrawingMLCTRelativeRectTagExporter(String tagName, DrawingMLCTRelativeRect obj, String namespace) {
		super(tagName, obj, namespace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Attributes come out in l, r, t, b order. For example, with only r and b set, the element
		// gets r and then b.
		if(object.getL() != null)
			exportAttribute(writer, "l", object.getL().getValue());
		if(object.getR() != null)
			exportAttribute(writer, "r", object.getR().getValue());
		if(object.getT() != null)
			exportAttribute(writer, "t", object.getT().getValue());
		if(object.getB() != null)
			exportAttribute(writer, "b", object.getB().getValue());
	}
	
}
