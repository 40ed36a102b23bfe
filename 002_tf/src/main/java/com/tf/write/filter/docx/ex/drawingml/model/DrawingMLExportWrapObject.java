/*
 * Base class for wrap element objects. It maps an extra format's wrap side to a wrap text value,
 * and subclasses supply that format by overriding getExtraFormat.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

public class DrawingMLExportWrapObject extends DrawingMLObject {
	
	/**
	 * getExtraFormat
	 * @return
	 */
	protected ExtraFormat getExtraFormat() {
		// Because the default gives no format, getWrapText throws unless a subclass overrides this
		// method.
		return null;
	}
	
	/**
	 * return wrapText
	 * @return
	 */
	protected DrawingMLSTWrapText getWrapText() {
		
		DrawingMLSTWrapText wrapText = null;
		ExtraFormat extraFormat = this.getExtraFormat();
		// Wrap sides map as 0 to both sides, 3 to largest, 1 to left and 2 to right. Any other
		// value leaves null.
		if (extraFormat.getWrapSide() == 0) {
			wrapText = DrawingMLSTWrapText.bothSides;
		} else if (extraFormat.getWrapSide() == 3) {
			wrapText = DrawingMLSTWrapText.largest;
		} else if (extraFormat.getWrapSide() == 1) {
			wrapText = DrawingMLSTWrapText.left;
		} else if (extraFormat.getWrapSide() == 2) {
			wrapText = DrawingMLSTWrapText.right;
		}
		return wrapText;
	}

}
