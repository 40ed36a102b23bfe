package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_RegularTextRun을 구현합니다. */
public final class DrawingMLCTRegularTextRun extends DrawingMLObject {

	/** CT_RegularTextRun의 rPr element입니다. */
	public DrawingMLCTTextCharacterProperties rPr = null;
	/** CT_RegularTextRun의 t element입니다. */
	public String t = null;
}
