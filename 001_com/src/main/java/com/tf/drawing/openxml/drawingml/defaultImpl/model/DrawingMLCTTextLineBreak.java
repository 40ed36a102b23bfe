package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_TextLineBreak 를 구현합니다. */
public final class DrawingMLCTTextLineBreak extends DrawingMLObject {
	/** CT_TextLineBreak 의 rPr element 입니다. */
	public DrawingMLCTTextCharacterProperties rPr = null;
}
