package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

/** CT_StyleMatrixReference 을 구현합니다. */
public final class DrawingMLCTStyleMatrixReference extends DrawingMLObject {
	/** EG_ColorChoice 입니다. */
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	/** CT_StyleMatrixReference 의 idx 속성입니다. */
	public DrawingMLSTStyleMatrixColumnIndex idx = null;
}
