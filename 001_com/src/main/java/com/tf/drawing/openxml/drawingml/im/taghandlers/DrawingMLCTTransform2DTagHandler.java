/*
 * Reads a 2D transform (rotation, flips, offset and extent) and turns it into a ShapeContext.
 * start creates the model and reads rot, flipH and flipV. getNewHandler hands out one point
 * handler for off and one size handler for ext, and notifyElementEnd stores their results on the
 * model. getResultShapeContext reads that finished model, so it belongs after parsing; before
 * start has run, object is still unassigned.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * Tag handler for DrawingML:CT:Transform2D.
 */
public final class DrawingMLCTTransform2DTagHandler extends DrawingMLTagHandler<DrawingMLCTTransform2D>{
	
	/**
	 * Each flag limits its child element to one handler; a second off or ext element gets null
	 * from getNewHandler.
	 */
	private boolean isReadOff = false;
	private boolean isReadExt = false;

	public DrawingMLCTTransform2DTagHandler(DrawingMLImportContext importContext) {
		super(importContext);
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTransform2D();
		
		if($atts.getValue("rot") != null) {
			object.setRot(DrawingMLSTAngle.createObjectFromString($atts.getValue("rot")));
		}
		if($atts.getValue("flipH") != null) {
			// The flips are set only when their attribute exists. getFlipH and getFlipV can
			// therefore be null, and getResultShapeContext checks for that before copying them.
			object.setFlipH(stringToBoolean($atts.getValue("flipH")));
		}
		if($atts.getValue("flipV") != null) {
			object.setFlipV(stringToBoolean($atts.getValue("flipV")));
		}
	}

	public final DrawingMLTagHandler getNewHandler(String $uri) {
		if($uri.compareTo("off") == 0) {
			if(isReadOff == false) {
				DrawingMLCTPoint2DTagHandler handler = new DrawingMLCTPoint2DTagHandler(this.context);
				handler.setParent(this);
				isReadOff = true;
				return handler;
			}
		}
		if($uri.compareTo("ext") == 0) {
			if(isReadExt == false) {
				DrawingMLCTPositiveSize2DTagHandler handler = new DrawingMLCTPositiveSize2DTagHandler(this.context);
				handler.setParent(this);
				isReadExt = true;
				return handler;
			}
		}
		return null;
	}

	public final void notifyElementEnd(String $uri, DrawingMLTagHandler $handler) {
		if($uri.compareTo("off") == 0) {
			object.setOff((DrawingMLCTPoint2D)$handler.getObject());
		}
		if($uri.compareTo("ext") == 0) {
			object.setExt((DrawingMLCTPositiveSize2D)$handler.getObject());
		}
	}

	/**
	 * Create ShapeContext from this element.
	 * @return ShapeContext.
	 */
	public final ShapeContext getResultShapeContext() {
		// Rotation is converted to degrees, and offsets and extents to twips. Each absent part is
		// skipped: a transform with only ext sets width and height but leaves x and y at the
		// bounds' initial values.
		ShapeContext shapeContext = new ShapeContext();
		if(object.getRot() != null) {
			shapeContext.setDrawingMLRotation(object.getRot().getValueInDegree());
		}
		if(object.getFlipH() != null) {
			shapeContext.flipH = object.getFlipH();
		}
		if(object.getFlipV() != null) {
			shapeContext.flipV = object.getFlipV();
		}
		
		FloatRectangularBounds bounds = new FloatRectangularBounds();
		if(object.getOff() != null) {
			bounds.setX(object.getOff().getX().getValueInTwip());
			bounds.setY(object.getOff().getY().getValueInTwip());
		}
		if(object.getExt() != null) {
			bounds.setWidth(object.getExt().getCx().getValueInTwip());
			bounds.setHeight(object.getExt().getCy().getValueInTwip());
		}
		shapeContext.bounds = bounds;
		return shapeContext;
	}
}
