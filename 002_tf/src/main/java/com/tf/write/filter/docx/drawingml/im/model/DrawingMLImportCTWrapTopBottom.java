package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;

/**
 * This element specifies that text shall wrap around this floating object with no text on 
 * either side of this floating object, like it would have been displayed 
 * if the floating object was an inline object.
 */

public class DrawingMLImportCTWrapTopBottom extends DrawingMLObject {

	// This element specifies the magnitude of the visual effects that appear a
	// round the floating object by specifying its per-side effect extent. 
	// These effects include drop shadows, glow, reflections, etc., but do not 
	// include other size-affecting properties such as a particular outline,
	// and are included in size calculations. 
	private DrawingMLImportCTEffectExtent effectExtent = null;
	
	// This element specifies the amount of distance that shall be left on the 
	// top edge of the floating object that the
	// text in the document shall be wrapped.
	// This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distT = null;
	
	// This element specifies the amount of distance that shall be left on the
	// bottom edge of the floating object that the text in the document shall be wrapped. 
	// This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distB = null;
	
	/**
	 * All three fields start null, and this class has no getters for them.
	 */
	public DrawingMLImportCTWrapTopBottom() {
	}
	
	/**
	 * Only the effect extent and the top and bottom distances are kept, because text stays off
	 * both sides.
	 */
	public final void setEffectExtent(DrawingMLImportCTEffectExtent effectExtent) {
		this.effectExtent = effectExtent;
	}
	
	public final void setDistT(DrawingMLSTWrapDistance distT) {
		this.distT = distT;
	}

	public final void setDistB(DrawingMLSTWrapDistance distB) {
		this.distB = distB;
	}

}
