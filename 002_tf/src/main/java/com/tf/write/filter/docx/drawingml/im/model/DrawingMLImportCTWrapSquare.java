package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

/**
 * Square wrap settings. This class has setters but no getters, so the values stored here cannot be
 * read back through it. Any field left unset stays null.
 */
public class DrawingMLImportCTWrapSquare {

	// This element specifies the magnitude of the visual effects that appear around 
	// the floating object by specifying its per-side effect extent. 
	// These effects include drop shadows, glow, reflections, etc., but do not
	// include other size-affecting properties such as a particular outline, 
	//and are included in size calculations.
	
	private DrawingMLImportCTEffectExtent effectExtent = null;
	
	// This element specifies how text shall wrap around this floating object. 
	// This text wrapping setting can vary depending on the geometry of the object, the 
	// size of the object, and the absolute position relative to the text regions, and 
	// hints are provided for the specific wrapping points that are used for each type 
	// of wrapping that is done for a rendering. The generated wrapping points shall be a
	// superset of the wrapPolygon wrapping points and shall be used as a wrapping points if necessary.
	private DrawingMLSTWrapText wrapText = null;

	// This element specifies the amount of distance that shall be left on the top 
	// edge of the floating object that the text in the document shall be wrapped. 
	// This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distT = null;
	
	// This element specifies the amount of distance that shall be left on the bottom 
	// edge of the floating object that the text in the document shall be wrapped. 
	// This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distB = null;
	
	// This element specifies the amount of distance that shall be left on the left edge 
	// of the floating object that the text in the document shall be wrapped. 
	// This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distL = null;
	
	// This element specifies the amount of distance that shall be left on the right 
	// edge of the floating object that the text in the document shall be wrapped. 
	// This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distR = null;
	

	
	/**
	 * A null argument clears the effect extent that was stored before.
	 */
	public final void setEffectExtent(DrawingMLImportCTEffectExtent effectExtent) {
		this.effectExtent = effectExtent;
	}
	/**
	 * A null argument clears the stored wrap text setting.
	 */
	public final void setWrapText(DrawingMLSTWrapText wrapText) {
		this.wrapText = wrapText;
	}
	/**
	 * Each distance setter stores its value as given, and null clears that side.
	 */
	public final void setDistT(DrawingMLSTWrapDistance distT) {
		this.distT = distT;
	}
	public final void setDistB(DrawingMLSTWrapDistance distB) {
		this.distB = distB;
	}
	public final void setDistL(DrawingMLSTWrapDistance distL) {
		this.distL = distL;
	}
	public final void setDistR(DrawingMLSTWrapDistance distR) {
		this.distR = distR;
	}
	
}
