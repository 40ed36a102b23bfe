/*
 * Reads a shade-properties choice, a "lin" or a "path" child, into a DrawingMLEGShadeProperties.
 * start creates the model and, when the import context type is PICTURE, also a FillFormatContext.
 * getNewHandler hands out a handler for the first matching child only. notifyElementEnd then does
 * one of two things: for picture imports it merges that child handler's fillFormatContext into
 * this one, and for every other import type it stores the child's model object. Both branches read
 * state that start sets up, so start must come before any child notification.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGShadePropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGShadeProperties>{
	
	//for picture
    FillFormatContext fillFormatContext = null;
    
	/**
	 * Set once a "lin" or "path" handler has been returned. From then on getNewHandler returns
	 * null, so a second shade child is not parsed.
	 */
	private boolean isReadObject = false;

	public DrawingMLEGShadePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGShadeProperties();
        if(context.type == DrawingMLImportContext.Type.PICTURE){
        	fillFormatContext = new FillFormatContext();
        }
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName){
		if(!isReadObject){
			if(tagName.compareTo("lin") == 0){
				DrawingMLCTLinearShadePropertiesTagHandler handler = new DrawingMLCTLinearShadePropertiesTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("path") == 0){
				DrawingMLCTPathShadePropertiesTagHandler handler = new DrawingMLCTPathShadePropertiesTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		// Picture imports only reach fillFormatContext, which start created for this type. In this
		// branch object.object is left unset.
		if(context.type == DrawingMLImportContext.Type.PICTURE){
			// for picture
			if(tagName.compareTo("lin") == 0){
				DrawingMLCTLinearShadePropertiesTagHandler subHandler = (DrawingMLCTLinearShadePropertiesTagHandler)handler;
				// The cast matches the handler type created for "lin" in getNewHandler, and its
				// own fillFormatContext is what gets merged.
				fillFormatContext.merge(subHandler.fillFormatContext);
			}
			if(tagName.compareTo("path") == 0){
				DrawingMLCTPathShadePropertiesTagHandler subHandler = (DrawingMLCTPathShadePropertiesTagHandler)handler;
				fillFormatContext.merge(subHandler.fillFormatContext);
			}
		}else{
			// Outside picture imports, the child's model object becomes the single choice value,
			// whichever of the two tags it was.
			if(tagName.compareTo("lin") == 0 ){
				DrawingMLCTLinearShadeProperties subObject= (DrawingMLCTLinearShadeProperties)handler.getObject();	
				object.object = subObject;
			}
			if(tagName.compareTo("path") == 0 ){
				DrawingMLCTPathShadeProperties subObject = (DrawingMLCTPathShadeProperties)handler.getObject();	
				object.object = subObject;
			}
		}
		
		super.notifyElementEnd(tagName, handler);
	}
}
