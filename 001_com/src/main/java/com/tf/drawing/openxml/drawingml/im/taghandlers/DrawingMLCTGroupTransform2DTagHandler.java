/*
 * Reads a group transform element into a model object and converts it to a ShapeContext. start
 * reads the rot, flipH and flipV attributes. getNewHandler creates point and size child handlers
 * for off, ext, chOff and chExt, and notifyElementEnd stores each child's result by element name.
 * getResultShapeContext is called after parsing; it turns the model into a ShapeContext with
 * rotation in degrees and lengths in twips.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * Group Transform2D
 * <pre>
 * DrawingMLCTGroupTransform2D ::= ELEMENT_START {
 * 	elem off?, 
 * 	elem ext?, 
 * 	elem chOff?, 
 * 	elem chExt?, 
 * 	attr rot default = '0', 
 * 	attr flipH default = 'false', 
 * 	attr flipV default = 'false'
 * };
 * </pre>
 */
public final class DrawingMLCTGroupTransform2DTagHandler extends DrawingMLTagHandler<DrawingMLCTGroupTransform2D>{
	
	/**
	 * Each flag lets only the first occurrence of its child element get a handler; a repeat
	 * returns null.
	 */
	private boolean isReadOff 			= false;
	private boolean isReadExt 			= false;
	private boolean isReadChOff 		= false;
	private boolean isReadChExt 		= false;
	
	public DrawingMLCTGroupTransform2DTagHandler(DrawingMLImportContext context){
		super(context);
	}

	public final void start(String qName, Attributes attributes){
		super.start(qName, attributes);
		
		object = new DrawingMLCTGroupTransform2D();
		
		// Each attribute is parsed only when present; getResultShapeContext checks rot, flipH and
		// flipV for null before copying them.
		if(attributes.getValue("rot")!=null){
			object.rot = DrawingMLSTAngle.createObjectFromString(attributes.getValue("rot"));
		}
		
		if(attributes.getValue("flipH")!=null){
			object.flipH = stringToBoolean(attributes.getValue("flipH"));
		}
		
		if(attributes.getValue("flipV")!=null){
			object.flipV = stringToBoolean(attributes.getValue("flipV"));
		}
	}

	public final DrawingMLTagHandler getNewHandler(String qName){
		DrawingMLTagHandler handler = null;
		// off and chOff share the point handler type, and ext and chExt share the size handler
		// type; only the element name decides which model field gets the result.
		if( qName.compareTo("off")==0 && !isReadOff){
			handler = new DrawingMLCTPoint2DTagHandler(context);
	    		handler.setParent(this);
			isReadOff = true;
		}
		else if( qName.compareTo("ext")==0 && !isReadExt){
			handler = new DrawingMLCTPositiveSize2DTagHandler(context);
	    		handler.setParent(this);
			isReadExt = true;
		}
		else if( qName.compareTo("chOff")==0 && !isReadChOff){
			handler = new DrawingMLCTPoint2DTagHandler(context);
	    		handler.setParent(this);
			isReadChOff = true;
		}
		else if( qName.compareTo("chExt")==0 && !isReadChExt){
			handler = new DrawingMLCTPositiveSize2DTagHandler(context);
	    		handler.setParent(this);
			isReadChExt = true;
		}
		return handler;
	}
	
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		// Matched on the element name alone, so each cast relies on handler being the one
		// getNewHandler created for that name.
		if( qName.compareTo("off")==0 ) {
			this.object.off = 
				(DrawingMLCTPoint2D)handler.getObject();	
		}
		if( qName.compareTo("ext")==0 ) {
			this.object.ext = 
				(DrawingMLCTPositiveSize2D)handler.getObject();	
		}
		if( qName.compareTo("chOff")==0 ) {
			this.object.chOff = 
				(DrawingMLCTPoint2D)handler.getObject();	
		}
		if( qName.compareTo("chExt")==0 ) {
			this.object.chExt = 
				(DrawingMLCTPositiveSize2D)handler.getObject();	
		}
	}
	
	// public

	public final ShapeContext getResultShapeContext(){
		
		// A fresh ShapeContext is built on each call. Only values present in the model are set on
		// it, so absent ones keep the ShapeContext's own defaults.
		ShapeContext shapeContext = new ShapeContext();
		
		if(object.rot != null){
			shapeContext.setDrawingMLRotation(object.rot.getValueInDegree());
		}
		
		if(object.flipH!=null) {
			shapeContext.flipH = object.flipH;
		}
		
		if(object.flipV!=null) {
			shapeContext.flipV = object.flipV;
		}
	
		// Either off or ext creates bounds. With only ext, X and Y keep the FloatRectangularBounds
		// defaults; with neither, shapeContext.bounds is not assigned at all.
		FloatRectangularBounds bounds = null;
		if(object.off!=null) {
			bounds = new FloatRectangularBounds();
			bounds.setX(object.off.getX().getValueInTwip());
			bounds.setY(object.off.getY().getValueInTwip());			
		}
		
		if(object.ext!=null) {
			if(bounds == null) {
				bounds = new FloatRectangularBounds();
			}			
			bounds.setWidth(object.ext.getCx().getValueInTwip());
			bounds.setHeight(object.ext.getCy().getValueInTwip());
			
		}
		
		if(bounds != null) {
			shapeContext.bounds = bounds;
		}
	
		// Same pattern for the child coordinate space: chOff sets its location and chExt its size,
		// both in twips, and the space is assigned only if at least one is present.
		CoordinateSpace coordSpace = null;
		if(object.chOff!=null) {
			coordSpace = new CoordinateSpace();
			coordSpace.setLocation(object.chOff.getX().getValueInTwip(), 
									object.chOff.getY().getValueInTwip());			
		}
		
		if(object.chExt!=null) {
			if(coordSpace == null) {
				coordSpace = new CoordinateSpace();
			}			
			coordSpace.setWidth(object.chExt.getCx().getValueInTwip());
			coordSpace.setHeight(object.chExt.getCy().getValueInTwip());
			
		}
		
		if(coordSpace != null) {
			shapeContext.coordSpace = coordSpace;
		}
		
		return shapeContext;
	}
}
