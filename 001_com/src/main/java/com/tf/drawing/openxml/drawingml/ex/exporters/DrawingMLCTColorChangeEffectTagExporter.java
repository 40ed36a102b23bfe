/*
 * Writes a color-change effect element. It writes the useA attribute, then two color children,
 * clrFrom before clrTo. Each child is built by DrawingMLCTColorTagExporter under the given tag
 * name and this exporter's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;

import java.io.Writer;

/**
 * a:clrChange
 */
public final class DrawingMLCTColorChangeEffectTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTColorChangeEffect> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTColorChangeEffectTagExporter(String tagName, DrawingMLCTColorChangeEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportAttributes(java.io.Writer)
	 */
	@Override
	protected final void exportAttributes(Writer writer) {
		// useA is written with no guard, so any handling of a null value is left to
		// exportAttribute.
		exportAttribute(writer, "useA", object.useA);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The order of these two calls sets the document order of the children; swapping them
		// would write the target color before the source color.
		new DrawingMLCTColorTagExporter("clrFrom", object.clrFrom, getNamespace()).export(writer);
		new DrawingMLCTColorTagExporter("clrTo", object.clrTo, getNamespace()).export(writer);
	}
}
