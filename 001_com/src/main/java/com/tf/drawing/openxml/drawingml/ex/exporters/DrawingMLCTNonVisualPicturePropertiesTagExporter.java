/*
 * Writes a cNvPicPr element in the given namespace whose only child is a picLocks element built
 * from the model's picture-locking object.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;

import java.io.Writer;

public final class DrawingMLCTNonVisualPicturePropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTNonVisualPictureProperties> {

	public DrawingMLCTNonVisualPicturePropertiesTagExporter(DrawingMLCTNonVisualPictureProperties ctNonVisualPictureProperties, String nameSpace) {
		super("cNvPicPr", ctNonVisualPictureProperties, nameSpace, false);
	}

	/**
	 * The child's namespace is fixed to "a" rather than taken from getNamespace(), so picLocks
	 * keeps that prefix whatever namespace this element uses.
	 */
	@Override
	protected final void exportElements(Writer writer) {
		(new DrawingMLCTPictureLockingTagExporter(object.getPicLocks(), "a")).export(writer);
	}
}
