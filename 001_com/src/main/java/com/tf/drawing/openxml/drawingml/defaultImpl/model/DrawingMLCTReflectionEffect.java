package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/** CT_ReflectionEffect를 구현합니다. */
public final class DrawingMLCTReflectionEffect extends DrawingMLObject {

	/** CT_ReflectionEffect의 blurRad 속성입니다. */
	public DrawingMLSTPositiveCoordinate blurRad = null;
	/** CT_ReflectionEffect의 stA 속성입니다. */
	public DrawingMLSTPositiveFixedPercentage stA = null;
	/** CT_ReflectionEffect의 stPos 속성입니다. */
	public DrawingMLSTPositiveFixedPercentage stPos = null;
	/** CT_ReflectionEffect의 endA 속성입니다. */
	public DrawingMLSTPositiveFixedPercentage endA = null;
	/** CT_ReflectionEffect의 endPos 속성입니다. */
	public DrawingMLSTPositiveFixedPercentage endPos = null;
	/** CT_ReflectionEffect의 dist 속성입니다. */
	public DrawingMLSTPositiveCoordinate dist = null;
	/** CT_ReflectionEffect의 dir 속성입니다. */
	public DrawingMLSTPositiveFixedAngle dir = null;
	/** CT_ReflectionEffect의 fadeDir 속성입니다. */
	public DrawingMLSTPositiveFixedAngle fadeDir = null;
	/** CT_ReflectionEffect의 sx 속성입니다. */
	public DrawingMLSTPercentage sx = null;
	/** CT_ReflectionEffect의 sy 속성입니다. */
	public DrawingMLSTPercentage sy = null;
	/** CT_ReflectionEffect의 kx 속성입니다. */
	public DrawingMLSTFixedAngle kx = null;
	/** CT_ReflectionEffect의 ky 속성입니다. */
	public DrawingMLSTFixedAngle ky = null;
	/** CT_ReflectionEffect의 algn 속성입니다. */
	public String algn = null;
	/** CT_ReflectionEffect의 rotWithShape 속성입니다. */
	public Boolean rotWithShape = null;
}
