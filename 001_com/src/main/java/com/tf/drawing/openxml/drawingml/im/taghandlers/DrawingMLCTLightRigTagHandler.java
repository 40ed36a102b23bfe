/*
 * Reads a light rig element into a light rig model. The rig and dir attributes are stored as raw
 * strings, and an optional rot child is parsed as sphere coordinates. getNewHandler creates the
 * handler for that child, and notifyElementEnd stores its result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 *   	DrawingMLCTLightRig ::= ELEMENT_START {
 *   		elem rot?, 
 *   		attr rig required, 
 *   		attr dir required
 *   	};
 */
public final class DrawingMLCTLightRigTagHandler extends DrawingMLTagHandler<DrawingMLCTLightRig>{
	
	/**
	 * Only the first rot child gets a handler; any later rot returns null.
	 */
	private boolean isReadRot  = false;
	
	public DrawingMLCTLightRigTagHandler(DrawingMLImportContext context){
		super(context);
	}

	public final void start(String qName, Attributes attributes){
		super.start(qName, attributes);
		
		this.object = new DrawingMLCTLightRig();
		
		if(attributes.getValue("rig")!=null){
			this.object.rig = attributes.getValue("rig");
		}

		if(attributes.getValue("dir")!=null){	
			this.object.dir = attributes.getValue("dir");
		}
	}
	

	public final DrawingMLTagHandler getNewHandler(String qName){
		DrawingMLTagHandler handler = null;
		if( qName.compareTo("rot")==0 && !isReadRot){
			handler = new DrawingMLCTSphereCoordsTagHandler(context);
	    		handler.setParent(this);
			isReadRot = true;
		}
		return handler;
	}
	
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		// The cast relies on handler being the sphere-coordinates handler that getNewHandler
		// created for rot.
		if( qName.compareTo("rot")==0 )
			this.object.rot = 
				(DrawingMLCTSphereCoords)handler.getObject();	
	}
}
