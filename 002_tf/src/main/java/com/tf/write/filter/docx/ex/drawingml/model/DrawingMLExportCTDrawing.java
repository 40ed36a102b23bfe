package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;

public final class DrawingMLExportCTDrawing extends DrawingMLObject {

	/**
     * @attribute	shape
     */
    private AutoShape shape = null;
    
    /**
     * @attribute	zOrder
     */
    private int zOrder = 0;
    
    /**
     * @attribute	context
     */
    DrawingMLExportContext context = null;

	/**
	 * constructor
	 * @param shape
	 */
	public DrawingMLExportCTDrawing(AutoShape shape, int zOrder, DrawingMLExportContext context) {
		
		this.shape = shape;
		this.zOrder = zOrder;
		this.context = context;
	}
	
	/**
	 * @return anchor or inline object, or null if the shape has no extra format
	 */
	final public DrawingMLObject getObject() {
		
		// The choice reads the extra format the shape holds now. Building the returned object then
		// replaces that format, so a second call can pick differently.
		ExtraFormat externCont = (ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI);
		if (externCont == null) {
			return null;
		}
		
		// Anchor needs both a nonzero wrap type and absolute positioning. Wrap type 0 always gives
		// inline, even when the position is absolute.
		if (externCont.getWrapType() != 0 && externCont.isPositionAbsolute()) {
			// Anchor
			return new DrawingMLExportCTAnchor(shape, zOrder, context);
			
		} else {
			// Inline
			return new DrawingMLExportCTInline(shape, context);
		}
	}
	
}
