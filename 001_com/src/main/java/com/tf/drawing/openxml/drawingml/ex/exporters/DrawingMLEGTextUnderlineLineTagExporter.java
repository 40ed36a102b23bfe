/*
 * Writes the underline line choice: uLnTx when the underline follows the text's line, or uLn
 * carrying full line properties. Null or other types write nothing.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineLineFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;

import java.io.Writer;

/**
 * @see DrawingMLEGTextUnderlineLine
 */
public final class DrawingMLEGTextUnderlineLineTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGTextUnderlineLine> {

	public DrawingMLEGTextUnderlineLineTagExporter(DrawingMLEGTextUnderlineLine obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		DrawingMLEGTextUnderlineLine data = this.object;
		Object obj = data.object;
		if (obj instanceof DrawingMLCTTextUnderlineLineFollowText) {
			new DrawingMLSingleEmptyTagExporter("uLnTx", getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTLineProperties) {
			DrawingMLCTLineProperties obj2 = (DrawingMLCTLineProperties) obj;
			// The element name is passed in, so the general line properties exporter writes this
			// model as uLn here.
			new DrawingMLCTLinePropertiesTagExporter("uLn", obj2, getNamespace()).export(writer);
		}
	}
}
