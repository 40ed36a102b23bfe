package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

/**
 * CT_Anchor
 */
public final class DrawingMLExportCTAnchor extends DrawingMLObject {
    
    /**
     * @attribute	relativeHeight	xsd:unsignedInt	The z-order position of this drawing object
     */
    public Integer relativeHeight = null;
    
    /**
     * @attribute	shape
     */
    public AutoShape shape = null;
    
    /**
     * @attribute	context
     */
    public DrawingMLExportContext context = null;
    
	/**
	 * constructor
	 * @param shape
	 * @param relativeHeight the z-order position of this drawing object.
	 * @param context
	 */
    public DrawingMLExportCTAnchor(AutoShape shape, int relativeHeight, DrawingMLExportContext context) {
    	
    	this.shape = shape;
    	this.relativeHeight = Integer.valueOf(relativeHeight);
    	this.context = context;
    	
    	// The constructor marks the shape's extra format as absolutely positioned, creating one
    	// (not below text) if the shape has none. Callers that reuse the shape see the
    	// change.
    	Object existing = shape.get(WordDrawingConstants.EXTRA_ATTRI);
    	ExtraFormat extraFormat = existing instanceof ExtraFormat ? (ExtraFormat) existing : null;
    	if (extraFormat == null) {
    		extraFormat = new ExtraFormat();
    		extraFormat.setBelowText(false);
    	}
    	extraFormat.setPositionAbsolute(true);
    	shape.put(WordDrawingConstants.EXTRA_ATTRI, extraFormat);
    }
    
	/**
	 * convenient method
	 * @return
	 */
	public final PositionFormat getPositionFormat() {
		
		// Returns null if the shape has no position format. The cast fails if another type is
		// stored under that key.
		return (PositionFormat) this.shape.get(WordDrawingConstants.MSO_POSITION);
	}

}
