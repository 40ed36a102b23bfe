/*
 * Reads the text autofit choice into a DrawingMLEGTextAutofit. Of "noAutofit", "normAutofit" and
 * "spAutoFit", only the first child seen gets a handler, and at its end notifyElementEnd fills
 * object.object. The two content-free tags are parsed by a generic
 * DrawingMLCTEmptyElementTagHandler and replaced with newly created model objects. "normAutofit"
 * keeps the object its own handler built.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGTextAutofitTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextAutofit>{
	
	/**
	 * Guards the choice: once any autofit child has a handler, getNewHandler returns null for all
	 * further children.
	 */
	private boolean isReadObject = false;	

	public DrawingMLEGTextAutofitTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGTextAutofit();
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName){
		if(!isReadObject){
			if(tagName.compareTo("noAutofit") == 0 ){
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("normAutofit") == 0 ){
				DrawingMLCTTextNormalAutofitTagHandler handler = new DrawingMLCTTextNormalAutofitTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
			if(tagName.compareTo("spAutoFit") == 0 ){
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		// The empty-element handler's object is not read here. The tag name alone picks
		// DrawingMLCTTextNoAutofit, or DrawingMLCTTextShapeAutofit below.
		if(tagName.compareTo("noAutofit") == 0 ){
			object.object = new DrawingMLCTTextNoAutofit();
		}
		if(tagName.compareTo("normAutofit") == 0 ){
			// Only normAutofit carries parsed data, so only its handler's object is cast and kept.
			object.object = (DrawingMLCTTextNormalAutofit)handler.getObject();
		}
		if(tagName.compareTo("spAutoFit") == 0 ){
			object.object = new DrawingMLCTTextShapeAutofit();
		}
		super.notifyElementEnd(tagName, handler);
	}
}
