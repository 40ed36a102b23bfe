package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

/**
 * This element specifies that text shall wrap around this floating object like it 
 * does for a square wrapping mode, except that the document wrapping polygon 
 * shall be used when wrapping around the floating object rectangle.
 *
 */
public class DrawingMLImportCTWrapTight {

	// Represents the polygon which determines the wrapping points for this object.
	private DrawingMLImportCTWrapPath wrapPolygon = null;

	// Specifies how text shall behave when wrapping around the floating object
	private DrawingMLSTWrapText wrapText = null;

	// This element specifies the amount of distance that shall be left on the 
	// left edge of the floating object that the text in the document shall be wrapped
	private DrawingMLSTWrapDistance distL = null;

	// This element specifies the amount of distance that shall be left on the 
	// right edge of the floating object that the text in the document shall be wrapped
	private DrawingMLSTWrapDistance distR = null;


	/**
	 * Returns null until a polygon has been set, so callers must check before converting it to
	 * points.
	 */
	public final DrawingMLImportCTWrapPath getWrapPolygon() {
		return wrapPolygon;
	}

	/**
	 * Tight wrapping keeps the polygon and the left and right distances only. This class holds no
	 * top or bottom distance.
	 */
	public final void setWrapPolygon(DrawingMLImportCTWrapPath wrapPolygon) {
		this.wrapPolygon = wrapPolygon;
	}

	/**
	 * The wrap text setting and the distances have setters only, and null clears them.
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
