/*
 * Writes the effectStyleLst element, with one effectStyle child for each item of the effectStyles
 * collection, in iteration order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;

import java.io.Writer;

/**
 * a:effectStyleLst
 */
public final class DrawingMLCTEffectStyleListTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTEffectStyleList> {

	public DrawingMLCTEffectStyleListTagExporter(DrawingMLCTEffectStyleList object, String namespace) {
		super("effectStyleLst", object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The loop requires a non-null collection; an empty one writes no effectStyle children,
		// and a repeated item is written once for each time it occurs.
		for(DrawingMLCTEffectStyleItem effectStyle : object.effectStyles){
			new DrawingMLCTEffectStyleItemExporter(effectStyle, getNamespace()).export(writer);
		}
	}
}
