package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

/** CT_TextBulletSizePoint을 구현합니다. */
public final class DrawingMLCTTextBulletSizePoint extends DrawingMLObject {
	/** CT_TextBulletSizePoint의 val 속성입니다. */
	public DrawingMLSTTextFontSize val = null;
}
