/*
 * Writes a pattern-fill element under the caller's tag name: a prst attribute, then foreground and
 * background color children, both built by the color exporter in this element's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;

import java.io.Writer;

public final class DrawingMLCTPatternFillPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPatternFillProperties> {

	public DrawingMLCTPatternFillPropertiesTagExporter(String tagName, DrawingMLCTPatternFillProperties ctPatternFillProperties, String nameSpace) {
		super(tagName, ctPatternFillProperties, nameSpace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		
		exportAttribute(writer, "prst", object.getPrst());
	}
	
	/**
	 * fgClr is exported before bgClr, and both write to the same writer, so the children appear in
	 * that order.
	 */
	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLCTColorTagExporter("fgClr", object.getFgClr(), getNamespace())).export(writer);
		(new DrawingMLCTColorTagExporter("bgClr", object.getBgClr(), getNamespace())).export(writer);
	}
}
