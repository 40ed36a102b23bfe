package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/** CT_SoftEdgesEffect를 구현합니다. */
public final class DrawingMLCTSoftEdgesEffect extends DrawingMLObject {

	/** CT_SoftEdgesEffect의 rad 속성입니다. */
	public DrawingMLSTPositiveCoordinate rad = null;
}
