/*
 * Exposes a collection of DrawingMLGuide objects as a geometry guide list for export. The caller
 * sets guidePool, and each getGds call wraps every guide in a new DrawingMLExportCTGeomGuide that
 * shares this list's export context.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class DrawingMLExportCTGeomGuideList extends DrawingMLCTGeomGuideList{

	// data
	public Collection<DrawingMLGuide> guidePool = null;

	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTGeomGuideList(DrawingMLExportContext context) {
		this.context = context;
	}
	
	// override
	
	@Override
	public final Iterator<DrawingMLCTGeomGuide> getGds() {
		ArrayList<DrawingMLCTGeomGuide> rst = new ArrayList<DrawingMLCTGeomGuide>();
		
		// guidePool must be assigned before this runs. New wrappers are built on every call, in
		// the pool's iteration order.
		for(DrawingMLGuide g : guidePool)
		{
			DrawingMLExportCTGeomGuide geomG = new DrawingMLExportCTGeomGuide(this.context);
			geomG.guide = g;
			rst.add(geomG);
		}
		
		return rst.iterator();
	}
}
