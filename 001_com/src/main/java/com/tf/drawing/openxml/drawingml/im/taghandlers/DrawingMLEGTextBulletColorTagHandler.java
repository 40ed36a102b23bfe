/*
 * Reads a bullet colour choice into a DrawingMLEGTextBulletColor. "buClrTx" is parsed as an empty
 * element and stored as a new DrawingMLCTTextBulletColorFollowText. "buClr" is parsed by
 * DrawingMLCTColorTagHandler, and its DrawingMLCTColor is stored as built. Only the first of the
 * two gets a handler, and notifyElementEnd turns it into object.object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletColorFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGTextBulletColorTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBulletColor>{
	
	/**
	 * Stays true after the first buClrTx or buClr handler is returned, so any later colour child
	 * gets null.
	 */
	private boolean isReadObject = false;

	public DrawingMLEGTextBulletColorTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGTextBulletColor();
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName){
		if(!isReadObject){
			if(tagName.compareTo("buClrTx") == 0 ){
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("buClr") == 0 ){
				DrawingMLCTColorTagHandler handler = new DrawingMLCTColorTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		if(tagName.compareTo("buClrTx") == 0 ){
			// buClrTx has no content, so a new DrawingMLCTTextBulletColorFollowText is stored and
			// the empty-element handler's object is ignored.
			object.object = new DrawingMLCTTextBulletColorFollowText();
		}
		if(tagName.compareTo("buClr") == 0 ){
			object.object = (DrawingMLCTColor)handler.getObject();
		}
		
		super.notifyElementEnd(tagName, handler);
	}
}
