package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_ShapeStyle 을 구현합니다. */
public final class DrawingMLCTShapeStyle extends DrawingMLObject {
	/** CT_ShapeStyle 의 lnRef element 입니다. */
	public DrawingMLCTStyleMatrixReference lnRef = null;
	/** CT_ShapeStyle 의 fillRef element 입니다. */
	public DrawingMLCTStyleMatrixReference fillRef = null;
	/** CT_ShapeStyle 의 effectRef element 입니다. */
	public DrawingMLCTStyleMatrixReference effectRef = null;
	/** CT_ShapeStyle 의 fontRef element 입니다. */
	public DrawingMLCTFontReference fontRef = null;
}
