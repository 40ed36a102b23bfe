/*
 * Turns an array of GradientColorElement into gradient stop objects for export. The fill
 * properties set colorElements and shape. getGss then creates one DrawingMLExportCTGradientStop
 * per element, in array order, each sharing the shape and the context.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;

import java.util.ArrayList;
import java.util.Iterator;

public final class DrawingMLExportCTGradientStopList extends DrawingMLCTGradientStopList{

	// data
	GradientColorElement[] colorElements = null;
	IShape shape = null;

	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTGradientStopList(DrawingMLExportContext context) {
		this.context = context;
	}
	
	// override
	
	@Override
	public final Iterator<DrawingMLCTGradientStop> getGss() {
		ArrayList<DrawingMLCTGradientStop> rst = new ArrayList<DrawingMLCTGradientStop>();
		// colorElements must be set before this call. An empty array yields an empty iterator, and
		// a new list is built on every call.
		for(GradientColorElement e : this.colorElements){
			DrawingMLExportCTGradientStop stop = new DrawingMLExportCTGradientStop(this.context);
			stop.gradColorElement = e;
			stop.shape = shape;
			rst.add(stop);
		}
		
		return rst.iterator();
	}
}
