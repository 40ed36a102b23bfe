/*
 * Models an inline drawing object. The constructor replaces the shape's position format and extra
 * format, so a caller that shares the shape sees the reset. Wrap type 0 with absolute positioning
 * off is the opposite of the anchor test in DrawingMLExportCTDrawing.getObject, so that method
 * picks inline for this shape from then on.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

/**
 * CT_Inline
 */
public final class DrawingMLExportCTInline extends DrawingMLObject {

	/**
	 * @element	effectExtent	0..1
	 */
	private DrawingMLExportCTEffectExtent effectExtent = null;
	
	/**
     * @attribute	shape
     */
    public AutoShape shape = null;
    
    /**
     * @attribute	context
     */
    public DrawingMLExportContext context;
    
	/**
	 * constructor
	 * @param shape
	 * @param context
	 */
	public DrawingMLExportCTInline(AutoShape shape, DrawingMLExportContext context) {
		this.shape = shape;
		
		// alignment default
		PositionFormat pf = new PositionFormat();
		pf.setPosHorzRelative(3);
		pf.setPosVertRelative(3);
		// Any position format already stored on the shape is overwritten.
		shape.put(WordDrawingConstants.MSO_POSITION, pf);
		
		ExtraFormat ex = new ExtraFormat();
		ex.setWrapType(0);
		ex.setPositionAbsolute(false);
		// Any earlier wrap and side settings are lost with the old extra format.
		shape.put(WordDrawingConstants.EXTRA_ATTRI, ex);
		
		this.context = context;
	}
	
}
