/*
 * Writes the underline fill choice: uFillTx when the underline uses the text fill, or uFill
 * wrapping a fill group through its own exporter. Values of other types and null produce no
 * output.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill;

import java.io.Writer;

/**
 * @see DrawingMLEGTextUnderlineFill
 */
public final class DrawingMLEGTextUnderlineFillTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGTextUnderlineFill> {

	public DrawingMLEGTextUnderlineFillTagExporter(DrawingMLEGTextUnderlineFill obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		if (this.object.object instanceof DrawingMLCTTextUnderlineFillFollowText) {
			// The follow-text case carries no data, so a shared empty-tag exporter built from just
			// the tag name and prefix is enough.
			new DrawingMLSingleEmptyTagExporter("uFillTx", getNamespace()).export(writer);
		} else if (this.object.object instanceof DrawingMLCTTextUnderlineFillGroupWrapper) {
			DrawingMLCTTextUnderlineFillGroupWrapper obj = (DrawingMLCTTextUnderlineFillGroupWrapper) this.object.object;
			new DrawingMLCTTextUnderlineFillGroupWrapperTagExporter("uFill", obj, getNamespace()).export(writer);
		}
	}
}
