/*
 * Reads the bullet size choice into a DrawingMLEGTextBulletSize. "buSzTx" is parsed as an empty
 * element and stored as a new DrawingMLCTTextBulletSizeFollowText. "buSzPct" and "buSzPts" are
 * parsed by their own handlers, whose percent or point objects are stored as built. getNewHandler
 * serves only the first matching child, and notifyElementEnd writes object.object from it after
 * start has created the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizeFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGTextBulletSizeTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBulletSize>{
	
	/**
	 * Flips to true when the first size child is handed out. After that, buSzTx, buSzPct and
	 * buSzPts all get null.
	 */
	private boolean isReadObject = false;

	public DrawingMLEGTextBulletSizeTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGTextBulletSize();
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName) {
		if(!isReadObject){
			if(tagName.compareTo("buSzTx") == 0 ){
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("buSzPct") == 0 ){
				DrawingMLCTTextBulletSizePercentTagHandler handler = new DrawingMLCTTextBulletSizePercentTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("buSzPts") == 0 ){
				DrawingMLCTTextBulletSizePointTagHandler handler = new DrawingMLCTTextBulletSizePointTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		if(tagName.compareTo("buSzTx") == 0 ){
			object.object= new DrawingMLCTTextBulletSizeFollowText();
		}
		// The tag name decides which cast applies. For example, ending "buSzPct" expects the
		// handler from getNewHandler to have built a DrawingMLCTTextBulletSizePercent; a
		// mismatched object would throw ClassCastException.
		if(tagName.compareTo("buSzPct") == 0 ){
			object.object= (DrawingMLCTTextBulletSizePercent)handler.getObject();	
		}
		if(tagName.compareTo("buSzPts") == 0 ){
			object.object= (DrawingMLCTTextBulletSizePoint)handler.getObject();
		}
		super.notifyElementEnd(tagName, handler);
	}
}
