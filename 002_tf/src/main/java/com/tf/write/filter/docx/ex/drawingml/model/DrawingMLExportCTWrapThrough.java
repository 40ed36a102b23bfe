/*
 * Through wrap object. It reads the shape's extra format from the shape under EXTRA_ATTRI on each
 * call and exports the shape's wrap polygon vertices as a path. EGWrapType chooses it only for
 * wrap type 5, and only when the shape has polygon vertices.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

/**
 * CT_WrapThrough
 */
public final class DrawingMLExportCTWrapThrough extends DrawingMLExportWrapObject {
	
	/**
	 * @attribute	shape
	 */
	private AutoShape shape = null;
	
	/**
	 * @attribute	context
	 */
	private DrawingMLExportContext context = null;
	
	/**
	 * constructor
	 * @param shape
	 */
	public DrawingMLExportCTWrapThrough(AutoShape shape, DrawingMLExportContext context) {
		this.shape = shape;
		this.context = context;
	}
	
	/**
	 * @see com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportWrapObject#getExtraFormat()
	 */
	final public ExtraFormat getExtraFormat() {
		// Overrides the parent's null default so getWrapText has a format to read. A shape without
		// one still yields null here.
		return (ExtraFormat) this.shape.get(WordDrawingConstants.EXTRA_ATTRI);
	}
	
	/**
	 * @return
	 */
	public final DrawingMLExportCTWrapPath getWrapPolygon() {
		
		// Each call builds a new path that shares the shape's vertex array and this context.
		return new DrawingMLExportCTWrapPath(
				this.shape.getWrapPolygonVertices(), this.context);
	}
	
	/**
	 * @see com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportWrapObject#getWrapText()
	 */
	final public DrawingMLSTWrapText getWrapText() {
		// Makes the inherited mapping public; for example, wrap side 1 gives left.
		return super.getWrapText();
	}
}
