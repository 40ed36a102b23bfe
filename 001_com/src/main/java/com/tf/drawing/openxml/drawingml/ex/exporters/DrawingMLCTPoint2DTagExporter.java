/*
 * Writes a point element under the caller's tag name with x and y attributes, each unwrapped
 * through value and left out when its getter returns null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;

import java.io.Writer;

public final class DrawingMLCTPoint2DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPoint2D> {

	public DrawingMLCTPoint2DTagExporter(String tagName, DrawingMLCTPoint2D ctPoint2D, String nameSpace) {
		super(tagName, ctPoint2D, nameSpace, true);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		if(object.getX() != null) {
			exportAttribute(writer, "x", object.getX().value);
		}
		
		if(object.getY() != null) {
			exportAttribute(writer, "y", object.getY().value);
		}
	}
}
