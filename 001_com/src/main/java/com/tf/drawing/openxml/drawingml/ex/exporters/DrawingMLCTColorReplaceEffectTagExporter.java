/*
 * Writes a color-replace effect element whose only content is one color choice, passed straight to
 * DrawingMLEGColorChoiceTagExporter; no attributes are written here.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;

import java.io.Writer;

/**
 * a:clrRepl
 */
public final class DrawingMLCTColorReplaceEffectTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTColorReplaceEffect> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTColorReplaceEffectTagExporter(String tagName, DrawingMLCTColorReplaceEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The color-choice exporter is built without a tag name, unlike the other child exporters
		// in these files, so this class does not choose the child element's name.
		new DrawingMLEGColorChoiceTagExporter(object._EG_ColorChoice, getNamespace()).export(writer);
	}

}
