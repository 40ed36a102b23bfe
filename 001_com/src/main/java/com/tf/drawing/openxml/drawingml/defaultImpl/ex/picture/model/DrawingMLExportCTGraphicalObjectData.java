/*
 * Supplies the content objects inside graphic data for an AutoShape being exported. The list is
 * built lazily on the first getObject call and reused afterwards.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;

import java.util.ArrayList;
import java.util.Iterator;

public final class DrawingMLExportCTGraphicalObjectData extends DrawingMLCTGraphicalObjectData {

	// data
	private ArrayList<Object> objects = null;
	AutoShape shape = null;

	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTGraphicalObjectData(DrawingMLExportContext context) {
		this.context = context;
	}
	
	// override
	
	@Override
	public final Iterator<Object> getObject(){
		
		if(this.objects == null){
			objects = new ArrayList<Object>();
		
			//currently just only pictures!
			if(shape.getShapeType() == 75){
				DrawingMLExportCTPicture dCT = new DrawingMLExportCTPicture(this.context);
				dCT.shape = shape;
				objects.add(dCT);
			}
		}
		
		return objects.iterator();
	}
}
