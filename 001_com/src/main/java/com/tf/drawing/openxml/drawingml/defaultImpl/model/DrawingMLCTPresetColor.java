package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/** DrawingML의 CT_PresetColor를 구현합니다. */
public final class DrawingMLCTPresetColor extends DrawingMLObject {
	/** CT_PresetColor의 EG_ColorTransform 엘리먼트 입니다. */
	public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms =
			new ArrayList<DrawingMLEGColorTransform>();
	/** CT_PresetColor의 val 속성입니다. */
	public String val = null;
}
