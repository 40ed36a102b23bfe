/*
 * Reads a 3D-text choice into a DrawingMLEGText3D. The choice is either an "sp3d" child, parsed by
 * DrawingMLCTShape3DTagHandler, or a "flatTx" child, parsed by DrawingMLCTFlatTextTagHandler.
 * start makes the model. getNewHandler hands out a handler for the first matching child.
 * notifyElementEnd stores that child's finished object in object.object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGText3DTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGText3D>{
	
	/**
	 * Turns true after the first sp3d or flatTx handler is created. Later children of either kind
	 * get null, so only one alternative is kept.
	 */
	private boolean isReadObject = false;

	public DrawingMLEGText3DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGText3D();
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName){
		if(!isReadObject){
			if(tagName.compareTo("sp3d") == 0){
				DrawingMLCTShape3DTagHandler handler = new DrawingMLCTShape3DTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("flatTx") == 0){
				DrawingMLCTFlatTextTagHandler handler = new DrawingMLCTFlatTextTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		// Both branches write the same field. Each cast must match the handler type getNewHandler
		// created for that tag, or a ClassCastException follows.
		if(tagName.compareTo("sp3d") == 0 ){
			DrawingMLCTShape3D subObject = (DrawingMLCTShape3D)handler.getObject();	
			object.object = subObject;
		}
		if(tagName.compareTo("flatTx") == 0 ){
			DrawingMLCTFlatText subObject = (DrawingMLCTFlatText)handler.getObject();	
			object.object = subObject;
		}
		super.notifyElementEnd(tagName, handler);
	}
}
