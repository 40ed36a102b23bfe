package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_SolidColorFillProperties을 구현합니다. */
public class DrawingMLCTSolidColorFillProperties extends DrawingMLObject {
	/** CT_SolidColorFillProperties의 EG_ColorChoice 엘리먼트입니다. */
	public DrawingMLEGColorChoice _EG_ColorChoice = null;

	/**
	 * @return EG_ColorChoice를 반환합니다.
	 */
	public DrawingMLEGColorChoice getEGColorChoice() {
		return _EG_ColorChoice;
	}
	
	/**
	 * _EG_ColorChoice.getObject()를 호출합니다.
	 * 
	 * @return _EG_ColorChoice가 가진 객체
	 */
	public Object getObject() {
		// Throws NullPointerException when _EG_ColorChoice is null; callers should check
		// getEGColorChoice first.
		return _EG_ColorChoice.getObject();
	}
}
