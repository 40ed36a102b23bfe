package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** DrawingML의 CT_TextCharBullet을 구현합니다. */
public final class DrawingMLCTTextCharBullet extends DrawingMLObject {
	/** CT_TextCharBullet의 char 속성입니다. */
	public String _char = null;
}
