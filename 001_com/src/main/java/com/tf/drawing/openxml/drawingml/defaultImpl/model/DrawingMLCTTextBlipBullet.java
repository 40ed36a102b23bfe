package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** DrawingML의 CT_TextBlipBullet을 구현합니다. */
public final class DrawingMLCTTextBlipBullet extends DrawingMLObject {

	/** CT_TextBlipBullet의 blip element 입니다. */
	public DrawingMLCTBlip blip = null;
}
