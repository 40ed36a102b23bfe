/*
 * Holds off, ext, chOff, chExt, two flip flags and rot; getters exist for all of them except chOff
 * and chExt, which callers read directly.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * The CT_GroupTransform2D type of DrawingML.
 */
public class DrawingMLCTGroupTransform2D extends DrawingMLObject {
	public DrawingMLCTPositiveSize2D chExt = null;
	public DrawingMLCTPoint2D chOff = null;
	public DrawingMLCTPositiveSize2D ext = null;
	public Boolean flipH = null;
	public Boolean flipV = null;
	public DrawingMLCTPoint2D off = null;
	public DrawingMLSTAngle rot = null;

	public DrawingMLCTPositiveSize2D getExt() {
		return ext;
	}

	/**
	 * Boxed flag that is null when unset, so check it before unboxing.
	 */
	public Boolean getFlipH() {
		return flipH;
	}

	public Boolean getFlipV() {
		return flipV;
	}

	public DrawingMLCTPoint2D getOff() {
		return off;
	}

	public DrawingMLSTAngle getRot() {
		return rot;
	}
}
