/*
 * Writes the bullet choice of a paragraph as one element: buNone, buAutoNum, buChar or buBlip. The
 * runtime type of the stored value selects the element. Only the no-bullet case is written as a
 * bare empty tag; the other three pass their models to type-specific exporters under the same
 * namespace prefix.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;

import java.io.Writer;

/**
 * @see DrawingMLEGTextBullet
 */
public final class DrawingMLEGTextBulletTagExporter extends
		DrawingMLGroupTypeTagExporter<DrawingMLEGTextBullet> {

	public DrawingMLEGTextBulletTagExporter(DrawingMLEGTextBullet obj, String nsPrefix) {
		super(obj, nsPrefix);
	}

	@Override
	protected final void exportElements(final Writer writer) {
		DrawingMLEGTextBullet data = this.object;
		Object obj = data.object;
		// Tests run in this order and stop at the first match, so at most one bullet element is
		// emitted; a null value matches none and emits nothing.
		if (obj instanceof DrawingMLCTTextNoBullet) {
			new DrawingMLSingleEmptyTagExporter("buNone", getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextAutonumberBullet) {
			DrawingMLCTTextAutonumberBullet obj2 = (DrawingMLCTTextAutonumberBullet) obj;
			new DrawingMLCTTextAutonumberBulletTagExporter("buAutoNum", obj2, getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextCharBullet) {
			DrawingMLCTTextCharBullet obj2 = (DrawingMLCTTextCharBullet) obj;
			new DrawingMLCTTextCharBulletTagExporter("buChar", obj2, getNamespace()).export(writer);
		} else if (obj instanceof DrawingMLCTTextBlipBullet) {
			DrawingMLCTTextBlipBullet obj2 = (DrawingMLCTTextBlipBullet) obj;
			new DrawingMLCTTextBlipBulletTagExporter("buBlip", obj2, getNamespace()).export(writer);
		}
	}
}
