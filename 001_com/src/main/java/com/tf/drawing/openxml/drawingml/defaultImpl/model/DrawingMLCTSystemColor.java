package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.util.ArrayList;

/** CT_SystemColor를 구현합니다. */
public final class DrawingMLCTSystemColor extends DrawingMLObject {
	/** CT_SystemColor의 EG_ColorTransform 엘리먼트 입니다. */
	public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms
	= new ArrayList<DrawingMLEGColorTransform>();

	/** CT_SystemColor의 val 속성입니다. */
	public String val = null;
	/** CT_SystemColor의 lastClr 속성입니다. */
	public DrawingMLSTHexBinary3 lastClr = null;
}
