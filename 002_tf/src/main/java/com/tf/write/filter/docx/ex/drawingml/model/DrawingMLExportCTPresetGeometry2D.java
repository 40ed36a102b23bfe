/*
 * Narrows the shared preset geometry export: getAvLst always returns null, so no adjust value
 * guide list is offered for any shape.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;

/**
 * CT_PresetGeometry2D (Geometry Reference)
 */
public final class DrawingMLExportCTPresetGeometry2D extends com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPresetGeometry2D {
	
	public final DrawingMLCTGeomGuideList getAvLst() {

		return null;
	}
	
	public DrawingMLExportCTPresetGeometry2D(DrawingMLExportContext context) {
	 	// Only passes the context on to the parent.
	 	super(context);
	}
}
