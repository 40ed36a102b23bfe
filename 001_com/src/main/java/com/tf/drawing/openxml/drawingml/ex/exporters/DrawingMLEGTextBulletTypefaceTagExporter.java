/*
 * Writes the bullet typeface choice as buFontTx when the bullet reuses the text font, or as buFont
 * carrying a font model; any other value, or null, writes nothing.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletTypefaceFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;

import java.io.Writer;

/**
 * @see DrawingMLEGTextBulletTypeface
 */
public final class DrawingMLEGTextBulletTypefaceTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGTextBulletTypeface> {

	public DrawingMLEGTextBulletTypefaceTagExporter(DrawingMLEGTextBulletTypeface obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		DrawingMLEGTextBulletTypeface data = this.object;
		Object obj = data.object;
		if (obj instanceof DrawingMLCTTextBulletTypefaceFollowText) {
			new DrawingMLSingleEmptyTagExporter("buFontTx", getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextFont) {
			DrawingMLCTTextFont obj2 = (DrawingMLCTTextFont) obj;
			// The element name is fixed here rather than taken from the model, so a
			// DrawingMLCTTextFont always appears as buFont in this context.
			new DrawingMLCTTextFontTagExporter("buFont", obj2, getNamespace()).export(writer);
		}
	}
}
