package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/** DrawingML의 CT_RelativeRect를 구현합니다. */
public class DrawingMLCTRelativeRect extends DrawingMLObject {
	/** CT_RelativeRect l attribute 입니다. */
	public DrawingMLSTPercentage l = null;

	/** CT_RelativeRect t attribute 입니다. */
	public DrawingMLSTPercentage t = null;

	/** CT_RelativeRect r attribute 입니다. */
	public DrawingMLSTPercentage r = null;

	/** CT_RelativeRect b attribute 입니다. */
	public DrawingMLSTPercentage b = null;

	/** @return the l */
	public DrawingMLSTPercentage getL() {
		// Each edge is null when its attribute was absent, so callers must handle null for l, t, r
		// and b separately.
		return l;
	}

	/** @return the t */
	public DrawingMLSTPercentage getT() {
		return t;
	}

	/** @return the r */
	public DrawingMLSTPercentage getR() {
		return r;
	}

	/** @return the b */
	public DrawingMLSTPercentage getB() {
		return b;
	}
}
