/*
 * Supplies a drawing's extent for export by converting the width and height of the public bound
 * field with HUnit.convert. Both values are truncated to long.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.write.filter.drawing.HUnit;

/**
 * CT_PositiveSize2D  (Positive Size 2D)
 */
public final class WriteDrawingMLExportCTPositiveSize2D extends DrawingMLExportCTPositiveSize2D {
	
	/**
	 * This field must be set before getCx or getCy is called, because both read it without a null
	 * check.
	 */
	public RectangularBounds bound = null;
	
	/**
	 * getCx
	 * @return
	 */
	public final DrawingMLSTPositiveCoordinate getCx() {
		
		DrawingMLSTPositiveCoordinate ret = new DrawingMLSTPositiveCoordinate();
		// getCy uses the same conversion codes, so width and height come out in one unit.
		ret.value = (long) HUnit.convert(0, bound.getBounds().width, 9);
		return ret;
	}
	
	/**
	 * getCy
	 * @return
	 */
	public final DrawingMLSTPositiveCoordinate getCy() {
		
		DrawingMLSTPositiveCoordinate ret = new DrawingMLSTPositiveCoordinate();
		ret.value = (long) HUnit.convert(0, bound.getBounds().height, 9);
		return ret;
	}
	
	/**
	 * @param context
	 */
	public WriteDrawingMLExportCTPositiveSize2D(DrawingMLExportContext context) {
		// The constructor leaves bound null; callers assign it afterwards.
		super(context);
	}
}
