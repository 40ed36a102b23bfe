/*
 * Reads the bullet kind choice into a DrawingMLEGTextBullet, taken from one of "buNone",
 * "buAutoNum", "buChar" or "buBlip". start creates the model. getNewHandler builds a parented
 * handler for whichever of the four children comes first and returns null for the rest.
 * notifyElementEnd stores the matching result in object.object, then passes the end on to the base
 * class. "buNone" has no content of its own and becomes a new DrawingMLCTTextNoBullet. The other
 * three keep the object their dedicated handler built.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGTextBulletTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBullet> {
	
	/**
	 * Set by each of the four branches in getNewHandler, so at most one bullet child is parsed per
	 * element. For a buChar followed by buAutoNum, only buChar gets a handler.
	 */
	private boolean isReadObject = false;

	public DrawingMLEGTextBulletTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGTextBullet();
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName){
		if(!isReadObject){
			if(tagName.compareTo("buNone") == 0 ){
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("buAutoNum") == 0 ){
				DrawingMLCTTextAutonumberBulletTagHandler handler = new DrawingMLCTTextAutonumberBulletTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("buChar") == 0 ){
				DrawingMLCTTextCharBulletTagHandler handler = new DrawingMLCTTextCharBulletTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("buBlip") == 0 ){
				DrawingMLCTTextBlipBulletTagHandler handler = new DrawingMLCTTextBlipBulletTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		if(tagName.compareTo("buNone") == 0 ){
			object.object = new DrawingMLCTTextNoBullet();
		}
		if(tagName.compareTo("buAutoNum") == 0 ){
			// Each data-bearing branch casts the handler's object to the type that handler builds.
			// The base call below runs for every tag, matched or not.
			object.object = (DrawingMLCTTextAutonumberBullet) handler.getObject();
		}
		if(tagName.compareTo("buChar") == 0 ){
			object.object = (DrawingMLCTTextCharBullet) handler.getObject();
		}
		if(tagName.compareTo("buBlip") == 0 ){
			object.object = (DrawingMLCTTextBlipBullet) handler.getObject();
		}
		super.notifyElementEnd(tagName, handler);
	}
}
