/*
 * Writes an nvPicPr element holding two children in this element's namespace: first the non-visual
 * drawing properties under the tag cNvPr, then the non-visual picture properties.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;

import java.io.Writer;

public final class DrawingMLCTPictureNonVisualTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTPictureNonVisual> {

	public DrawingMLCTPictureNonVisualTagExporter(DrawingMLCTPictureNonVisual ctPictureNonVisual, String nameSpace) {
		super("nvPicPr", ctPictureNonVisual, nameSpace);
	}

	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLCTNonVisualDrawingPropsTagExporter("cNvPr", object.getCNvPr(), getNamespace())).export(writer);
		(new DrawingMLCTNonVisualPicturePropertiesTagExporter(object.getCNvPicPr(), getNamespace())).export(writer);
	}
}
