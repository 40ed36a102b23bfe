package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/** CT_RelativeOffsetEffect을 구현합니다. */
public final class DrawingMLCTRelativeOffsetEffect extends DrawingMLObject {

	/** CT_RelativeOffsetEffect의 tx 속성입니다. */
	public DrawingMLSTPercentage tx = null;
	/** CT_RelativeOffsetEffect의 ty 속성입니다. */
	public DrawingMLSTPercentage ty = null;
}
