/*
 * Chooses the vertical position value of a shape for export. Position codes 1 to 5 become a named
 * vertical alignment. Any other code becomes an absolute offset taken from the shape's bounds. The
 * position format is read from the shape under MSO_POSITION on each call.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;
import com.tf.write.filter.drawing.HUnit;

/**
 * CT_PosV
 */
public final class DrawingMLExportCTPosV {
	
	/**
	 * @attribute	shape
	 */
	private AutoShape shape = null;
	
	/**
	 * constructor
	 * @param shape
	 */
	public DrawingMLExportCTPosV(AutoShape shape) {
		this.shape = shape;
	}
	
	/**
	 * convenient method
	 * @return
	 */
	public final PositionFormat getPositionFormat() {
		
		return (PositionFormat) this.shape.get(WordDrawingConstants.MSO_POSITION);
	}
	
	/**
	 * @return vertical alignment, or the absolute position offset
	 */
	public final Object getObject() {
		
		Object ret = null;
		
		// getObject needs a position format on the shape, because getPosVert is called on it with
		// no null check.
		PositionFormat positionFormat = this.getPositionFormat();
		// align
		final int posVert = positionFormat.getPosVert();
		if (posVert == 1) {
			ret = DrawingMLSTAlignV.top;
		} else if (posVert == 1) {
			ret = DrawingMLSTAlignV.top;
		} else if (posVert == 2) {
			ret = DrawingMLSTAlignV.center;
		} else if (posVert == 3) {
			ret = DrawingMLSTAlignV.bottom;
		} else if (posVert == 4) {
			ret = DrawingMLSTAlignV.inside;
		} else if (posVert == 5) {
			ret = DrawingMLSTAlignV.outside;
		} else {
			// Just absolute
			DrawingMLSTPositionOffset obj = new DrawingMLSTPositionOffset(); 
			// Any other code, for example 0, falls through to an absolute offset.
			ret = obj;
			
			// The cast requires rectangular bounds; any other bounds type throws
			// ClassCastException.
			RectangularBounds bounds = (RectangularBounds) this.shape.getBounds();
			// The bounds Y is converted with HUnit.convert using codes 0 and 9, then truncated to
			// int.
			obj.value = (int) HUnit.convert(0, bounds.getY(), 9);
		}
		
		return ret;
	}
	
}
