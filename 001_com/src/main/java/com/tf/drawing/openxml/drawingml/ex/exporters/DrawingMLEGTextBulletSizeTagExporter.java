/*
 * Writes the bullet size choice as exactly one of three elements, buSzTx, buSzPct or buSzPts,
 * depending on the stored value's runtime type. The follow-text case becomes an empty element,
 * while the percent and point cases hand their models to dedicated exporters.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizeFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;

import java.io.Writer;

/**
 * @see DrawingMLEGTextBulletSize
 */
public final class DrawingMLEGTextBulletSizeTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGTextBulletSize> {

	public DrawingMLEGTextBulletSizeTagExporter(DrawingMLEGTextBulletSize obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		DrawingMLEGTextBulletSize data = this.object;
		Object obj = data.object;
		// A null or unmatched value falls through all three tests, so the bullet size is simply
		// omitted from the output.
		if (obj instanceof DrawingMLCTTextBulletSizeFollowText) {
			new DrawingMLSingleEmptyTagExporter("buSzTx", getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextBulletSizePercent) {
			DrawingMLCTTextBulletSizePercent obj2 = (DrawingMLCTTextBulletSizePercent) obj;
			new DrawingMLCTTextBulletSizePercentTagExporter("buSzPct", obj2, getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextBulletSizePoint) {
			DrawingMLCTTextBulletSizePoint obj2 = (DrawingMLCTTextBulletSizePoint) obj;
			new DrawingMLCTTextBulletSizePointTagExporter("buSzPts", obj2, getNamespace()).export(writer);
		}
	}
}
