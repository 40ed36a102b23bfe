package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** DrawingML 의 CT_StretchInfoProperties 를 구현합니다. */
public final class DrawingMLCTStretchInfoProperties extends DrawingMLObject {
	/** CT_StretchInfoProperties 의 fillRect element 입니다. */
	public DrawingMLCTRelativeRect fillRect = null;
}
