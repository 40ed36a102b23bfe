/*
 * Writes a dash-stop list under a tag the caller supplies, with one ds child for each entry of the
 * model's dss collection, in iteration order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;

import java.io.Writer;

/**
 * List of a:ds elements
 */
public final class DrawingMLCTDashStopListTagExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTDashStopList> {

	/**
	 * @param tagName
	 */
	public DrawingMLCTDashStopListTagExporter(String tagName, DrawingMLCTDashStopList object, String namespace) {
		super(tagName, object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The enhanced for loop requires dss to be non-null; an empty collection leaves the list
		// with no children.
		for(DrawingMLCTDashStop ds : object.dss){
			new DrawingMLCTDashStopTagExporter("ds", ds, getNamespace()).export(writer);
		}
	}

}
