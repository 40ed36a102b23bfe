/*
 * Writes the text autofit choice as one of noAutoFit, normAutoFit or spAutoFit. The two variants
 * that carry no data go through the shared empty-tag exporter, while the normal-autofit model is
 * passed to its own exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;

import java.io.Writer;

/**
 * @see DrawingMLEGTextAutofit
 */
public final class DrawingMLEGTextAutofitTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGTextAutofit> {

	public DrawingMLEGTextAutofitTagExporter(DrawingMLEGTextAutofit obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		DrawingMLEGTextAutofit data = this.object;
		Object obj = data.object;
		 // If the value is none of the three types, including null, no element is written and the
		 // caller gets no error.
		 if (obj instanceof DrawingMLCTTextNoAutofit) {
			new DrawingMLSingleEmptyTagExporter("noAutoFit", getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextNormalAutofit) {
			DrawingMLCTTextNormalAutofit obj2 = (DrawingMLCTTextNormalAutofit) obj;
			new DrawingMLCTTextNormalAutofitTagExporter("normAutoFit", obj2, getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextShapeAutofit) {
			new DrawingMLSingleEmptyTagExporter("spAutoFit", getNamespace()).export(writer);
		}
	}
}
