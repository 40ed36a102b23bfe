/*
 * Adapts one DrawingMLGuide to the geometry guide interface for export. The owning list assigns
 * the guide field first; getName then returns the guide's name and getFmla returns its formula as
 * a string.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;

public final class DrawingMLExportCTGeomGuide extends DrawingMLCTGeomGuide{

	// data
	DrawingMLGuide guide = null;

	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTGeomGuide(DrawingMLExportContext context) {
		this.context = context;
	}
	
	// override
	
	@Override
	public final String getName() {
		return guide.name;
	}
	
	@Override
	public final String getFmla() {
		return guide.formula.toString();
	}
}
