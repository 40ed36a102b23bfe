package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

/** CT_TextBulletSizePercent을 구현합니다. */
public final class DrawingMLCTTextBulletSizePercent extends DrawingMLObject {
	/** CT_TextBulletSizePercent의 val 속성입니다. */
	public DrawingMLSTTextBulletSizePercent val = null;
}
