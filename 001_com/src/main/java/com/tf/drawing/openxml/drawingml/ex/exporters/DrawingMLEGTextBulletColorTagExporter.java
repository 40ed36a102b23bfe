/*
 * Writes the bullet color choice: buClrTx when the bullet follows the text color, or buClr holding
 * a full color model otherwise.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletColorFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;

import java.io.Writer;

/**
 * @see DrawingMLEGTextBulletColor
 */
public final class DrawingMLEGTextBulletColorTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGTextBulletColor> {

	public DrawingMLEGTextBulletColorTagExporter(DrawingMLEGTextBulletColor obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		DrawingMLEGTextBulletColor data = this.object;
		Object obj = data.object;
		// The follow-text marker has no content of its own, so only an empty element is needed;
		// null or unknown values write nothing.
		if (obj instanceof DrawingMLCTTextBulletColorFollowText) {
			new DrawingMLSingleEmptyTagExporter("buClrTx", getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTColor) {
			DrawingMLCTColor obj2 = (DrawingMLCTColor) obj;
			new DrawingMLCTColorTagExporter("buClr", obj2, getNamespace()).export(writer);
		}
 	}
}
