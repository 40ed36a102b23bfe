/*
 * Writes a duotone effect element whose children are the model's color choices. Each choice is
 * exported in iteration order through DrawingMLEGColorChoiceTagExporter without a tag name, and no
 * attributes are written.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;

import java.io.Writer;
import java.util.Iterator;

/**
 * a:duotone
 */
public final class DrawingMLCTDuotoneEffectTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTDuotoneEffect> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTDuotoneEffectTagExporter(String tagName, DrawingMLCTDuotoneEffect object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The iterator is used without a null check, so getEGColorChoices must return one; every
		// choice it yields is written, in the order it yields them.
		Iterator<DrawingMLEGColorChoice> it = object.getEGColorChoices();
		while(it.hasNext()){
			new DrawingMLEGColorChoiceTagExporter(it.next(), getNamespace()).export(writer);
		}
	}
}
