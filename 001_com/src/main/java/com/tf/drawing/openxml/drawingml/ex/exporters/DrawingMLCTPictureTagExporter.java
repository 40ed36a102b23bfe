/*
 * Writes the top-level pic element in the pic namespace. It declares the pic prefix as an
 * attribute, then writes the non-visual properties, blip fill and shape properties children in
 * that order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;

import java.io.Writer;

public final class DrawingMLCTPictureTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPicture>{

	public DrawingMLCTPictureTagExporter(DrawingMLCTPicture ctPicture) {
		super("pic",ctPicture, "pic");
	}

	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLCTPictureNonVisualTagExporter(object.getNvPicPr(), getNamespace())).export(writer);
		(new DrawingMLCTBlipFillPropertiesTagExporter("blipFill", object.getBlipFill(), getNamespace())).export(writer);
		(new DrawingMLCTShapePropertiesTagExporter(object.getSpPr(), getNamespace())).export(writer);
	}
	
	@Override
	protected final void exportAttributes(Writer writer) {
		// The prefix is declared as an ordinary attribute on this element so that the pic prefix,
		// used by this element and passed to its children, is bound in the output.
		exportAttribute(writer, "xmlns:pic", "http://schemas.openxmlformats.org/drawingml/2006/picture");
	}
}
