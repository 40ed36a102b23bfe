package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import java.util.ArrayList;

/** CT_ScRgbColor를 구현합니다. */
public final class DrawingMLCTScRgbColor extends DrawingMLObject {

	/** CT_ScRgbColor의 EG_ColorTransform 엘리먼트입니다. */
	public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();

	/** CT_ScRgbColor의 r 속성입니다. */
	public DrawingMLSTPercentage r = null;

	/** CT_ScRgbColor의 g 속성입니다. */
	public DrawingMLSTPercentage g = null;

	/** CT_ScRgbColor의 b 속성입니다. */
	public DrawingMLSTPercentage b = null;
}
