/*
 * Reads the bullet typeface choice into a DrawingMLEGTextBulletTypeface. "buFontTx" is parsed as
 * an empty element and stored as a new DrawingMLCTTextBulletTypefaceFollowText. "buFont" is parsed
 * by DrawingMLCTTextFontTagHandler, and its DrawingMLCTTextFont is stored as is. Only the first of
 * the two children gets a handler, and notifyElementEnd fills object.object from it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletTypefaceFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGTextBulletTypefaceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBulletTypeface>{
	
	/**
	 * Becomes true once buFontTx or buFont has a handler, making getNewHandler return null for any
	 * further child.
	 */
	private boolean isReadObject = false;	
	
	public DrawingMLEGTextBulletTypefaceTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGTextBulletTypeface();
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName){
		if(!isReadObject){
			if(tagName.compareTo("buFontTx") == 0 ){
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("buFont") == 0 ){
				DrawingMLCTTextFontTagHandler handler = new DrawingMLCTTextFontTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		if(tagName.compareTo("buFontTx") == 0 ){
			object.object = new DrawingMLCTTextBulletTypefaceFollowText();
		}
		if(tagName.compareTo("buFont") == 0 ){
			// Casts the object produced by the DrawingMLCTTextFontTagHandler that getNewHandler
			// created for this tag.
			object.object = (DrawingMLCTTextFont)handler.getObject();
		}
		super.notifyElementEnd(tagName, handler);
	}
}
