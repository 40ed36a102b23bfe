package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

/** DrawingML의 CT_TextAutonumberBullet을 구현합니다. */
public final class DrawingMLCTTextAutonumberBullet extends DrawingMLObject {

	/** CT_TextAutonumberBullet의 type 속성입니다. */
	public String type = null;
	/** CT_TextAutonumberBullet의 startAt 속성입니다. */
	public DrawingMLSTTextBulletStartAtNum startAt = null;
}
