package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/** CT_SphereCoords를 구현합니다. */
public final class DrawingMLCTSphereCoords extends DrawingMLObject {

	/** CT_SphereCoords의 lat 속성입니다. */
	public DrawingMLSTPositiveFixedAngle lat = null;
	/** CT_SphereCoords의 lon 속성입니다. */
	public DrawingMLSTPositiveFixedAngle lon = null;
	/** CT_SphereCoords의 rev 속성입니다. */
	public DrawingMLSTPositiveFixedAngle rev = null;
}
