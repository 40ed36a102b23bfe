package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_TextBulletColorFollowText을 구현합니다. */
public final class DrawingMLCTTextBulletColorFollowText extends DrawingMLObject {
	// CT_~FollowText는 별 일을 하지 않는 엘리먼트이기 때문에 자식 엘리먼트도 없습니다.
}
