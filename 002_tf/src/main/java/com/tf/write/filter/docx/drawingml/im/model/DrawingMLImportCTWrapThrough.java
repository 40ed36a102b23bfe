package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

/**
 * This element specifies that text shall wrap around this floating object like it does for a 
 * tight wrapping mode, except that the document wrapping polygon can be overridden to allow text to wrap into polygonal holes
 *
 */
public class DrawingMLImportCTWrapThrough {
	
	// This element specifies the polygon which determines the wrapping points for this object 
	private DrawingMLImportCTWrapPath wrapPolygon = null;
	
	// This element specifies how text shall wrap around this floating object. 
	// Firstly, the wrapping polygon shall be determined, and then the text region(s) of the document 
	// shall be wrapped around the polygon using the hints determined by the text wrapping setting.
	private DrawingMLSTWrapText wrapText = null;
	
	// This element specifies the amount of distance that shall be left on the left edge of the floating 
	// object that the text in the document shall be wrapped. 
	// This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distL = null;
	
	// This element specifies the amount of distance that shall be left on the right edge of the 
	// floating object that the text in the document shall be wrapped. This measurement shall be specified in EMUs (English Metric Units).
	private DrawingMLSTWrapDistance distR = null;

	
	
	/**
	 * Returns null until a polygon has been set.
	 */
	public final DrawingMLImportCTWrapPath getWrapPolygon() {
		return wrapPolygon;
	}
	/**
	 * Through wrapping keeps the polygon, but this class offers no top or bottom distance. The
	 * polygon is the only value that can be read back here.
	 */
	public final void setWrapPolygon(DrawingMLImportCTWrapPath wrapPolygon) {
		this.wrapPolygon = wrapPolygon;
	}
	/**
	 * The wrap text setting and the side distances have setters only, and null clears them.
	 */
	public final void setWrapText(DrawingMLSTWrapText wrapText) {
		this.wrapText = wrapText;
	}
	public final void setDistL(DrawingMLSTWrapDistance distL) {
		this.distL = distL;
	}
	public final void setDistR(DrawingMLSTWrapDistance distR) {
		this.distR = distR;
	}
}
