/*
 * Writes the fillStyleLst element, exporting every fill-properties entry of the model's list
 * through DrawingMLEGFillPropertiesTagExporter, in iteration order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;

import java.io.Writer;
import java.util.Iterator;

/**
 * a:fillStyleLst
 */
public final class DrawingMLCTFillStyleListTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTFillStyleList> {

	public DrawingMLCTFillStyleListTagExporter(DrawingMLCTFillStyleList object, String namespace) {
		super("fillStyleLst", object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// Reads the public _EG_FillPropertiess collection directly; it must be non-null, and an
		// empty list writes no children.
		Iterator<DrawingMLEGFillProperties> it = object._EG_FillPropertiess.iterator();
		while(it.hasNext()){
			new DrawingMLEGFillPropertiesTagExporter(it.next(), getNamespace()).export(writer);
		}
	}
}
