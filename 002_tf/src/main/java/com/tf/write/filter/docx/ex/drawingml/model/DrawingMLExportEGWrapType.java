/*
 * Picks which wrap element object to export for a shape, based on the wrap type in its extra
 * format. Types 3, 4 and 7 give wrap none, 1 gives square, and 6 gives top and bottom. Types 2 and
 * 5 give tight and through when the shape has wrap polygon vertices, and fall back to square when
 * it has none. Any other type gives null.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;

/**
 * EG_WrapType
 */
public final class DrawingMLExportEGWrapType extends DrawingMLObject {
	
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
	public DrawingMLExportEGWrapType(AutoShape shape, DrawingMLExportContext context) {
		this.shape = shape;
		this.context = context;
	}
	
	/**
	 * convenient method
	 * @return
	 */
	private ExtraFormat getExtraFormat() {
		
		// The format is read again from the shape on every call, so the branches below look it up
		// several times.
		return (ExtraFormat) this.shape.get(WordDrawingConstants.EXTRA_ATTRI);
	}
	
	/**
	 * @return wrap object for the shape's wrap type, or null
	 */
	final public Object getObject() {
		
		// A shape without an extra format throws NullPointerException here.
		if ((getExtraFormat().getWrapType() == 4) || (getExtraFormat().getWrapType() == 3) || (getExtraFormat().getWrapType() == 7)) {
			// <wp:wrapNone>
			return new DrawingMLExportCTWrapNone();
			
		// <wp:wrapSquare> 
        } else if ((getExtraFormat().getWrapType() == 1) ||
        		((getExtraFormat().getWrapType() == 2) && (this.shape.getWrapPolygonVertices() == null)) ||
        		((getExtraFormat().getWrapType() == 5) && (this.shape.getWrapPolygonVertices() == null))) {
        	// The square object receives the format itself, not the shape.
        	return new DrawingMLExportCTWrapSquare((ExtraFormat) this.shape.get(WordDrawingConstants.EXTRA_ATTRI));
        	
        // wrapTopAndBottom
        } else if (getExtraFormat().getWrapType() == 6) {
        	// <wp:wrapTopAndBottom>
        	return new DrawingMLExportCTWrapTopBottom();
        	
		// <wp:wrapTight>
		} else if (getExtraFormat().getWrapType() == 2) {
			
			// This is reached only when polygon vertices are present, because type 2 without them
			// already matched the square branch.
			return new DrawingMLExportCTWrapTight(this.shape, this.context);
			
		// <wp:wrapThrough>
		} else if (getExtraFormat().getWrapType() == 5) {
			
			// This is reached only when polygon vertices are present, because type 5 without them
			// already matched the square branch.
			return new DrawingMLExportCTWrapThrough(this.shape, this.context);
		}
        
        // For example, wrap type 0 or 8 ends here.
        return null;
	}
}
