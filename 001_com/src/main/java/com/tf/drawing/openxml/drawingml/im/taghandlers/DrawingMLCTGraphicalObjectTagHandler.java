/*
 * Builds a graphical-object model from its graphicData child during a DrawingML import. start
 * creates the model object, and in picture imports also a ShapeContext. getNewHandler hands out a
 * child handler for the first graphicData element only, passing on the anyTagHandler given to the
 * constructor. notifyElementEnd then takes that child's result: in picture mode it merges the
 * child's ShapeContext, otherwise it stores the child's model object. start must run before
 * notifyElementEnd, since both paths use what start creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 *   	DrawingMLCTGraphicalObject::= ELEMENT_START {
 * 		elem graphicData
 *   	};
 */
public final class DrawingMLCTGraphicalObjectTagHandler extends DrawingMLTagHandler<DrawingMLCTGraphicalObject>{
	
	/** 그림 */
	public ShapeContext shapeContext = null;
	
	/**
	 * Passed unchanged to the graphicData child handler; this class never calls it itself.
	 */
	private DrawingMLTagHandler anyTagHandler	= null;
	/**
	 * Set once the first graphicData child gets a handler, so any later graphicData element gets
	 * null.
	 */
	private boolean isReadGraphicData 			= false;
	
	public DrawingMLCTGraphicalObjectTagHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler){
		super(context);
		this.anyTagHandler = anyTagHandler;
	}

	public final void start(String qName, Attributes attributes){
		super.start(qName, attributes);
		
		object = new DrawingMLCTGraphicalObject();
		
		// Only picture imports create a ShapeContext; in other modes shapeContext stays null and
		// the result goes into the model instead.
		if(context.type == DrawingMLImportContext.Type.PICTURE){
			
			shapeContext = new ShapeContext();
		}
	}
	
	public final DrawingMLTagHandler getNewHandler(String qName){
		DrawingMLTagHandler handler = null;
		if( qName.compareTo("graphicData")==0 && !isReadGraphicData){
			handler = new DrawingMLCTGraphicalObjectDataTagHandler(context, anyTagHandler);
	    		handler.setParent(this);
			isReadGraphicData = true;
		}
		return handler;
	}
	
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		
		if(context.type == DrawingMLImportContext.Type.PICTURE){
			
			// Picture mode merges the child's ShapeContext and leaves object.graphicData unset.
			if(qName.compareTo("graphicData")==0){
				DrawingMLCTGraphicalObjectDataTagHandler h = (DrawingMLCTGraphicalObjectDataTagHandler)handler;
				this.shapeContext.merge(h.shapeContext);
			}
		} else {
			if(qName.compareTo("graphicData")==0){
				this.object.graphicData = (DrawingMLCTGraphicalObjectData)handler.getObject();
			}
		}
	}
}
