package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextBulletSizeFollowText을 구현합니다.
 */
public final class DrawingMLCTTextBulletSizeFollowText extends DrawingMLObject {
	//CT_TextBulletSizeFollowText는 별 일을 하지 않는 엘리먼트이기 때문에 자식 엘리먼트도 없습니다.
}
