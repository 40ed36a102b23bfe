/*
 * Wraps an AutoShape as a DrawingML graphical object for export. getGraphicData returns a data
 * object carrying the same shape and context, and that object decides which content is emitted.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;

public final class DrawingMLExportCTGraphicalObject extends DrawingMLCTGraphicalObject {

	public AutoShape shape = null;

	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTGraphicalObject(DrawingMLExportContext context) {
		this.context = context;
	}
	
	@Override
	public final DrawingMLCTGraphicalObjectData getGraphicData(){
		// A new data object is made per call, so its cached object list is not shared between
		// calls.
		DrawingMLExportCTGraphicalObjectData d = new DrawingMLExportCTGraphicalObjectData(this.context);
		d.shape = shape;
		return d;
	}
}
