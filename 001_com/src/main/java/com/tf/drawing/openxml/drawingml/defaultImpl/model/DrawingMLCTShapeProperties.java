package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

/** DrawingML 의 CT_ShapeProperties 를 구현합니다. */
public class DrawingMLCTShapeProperties extends DrawingMLObject {
	/** CT_ShapeProperties의 xfrm element입니다. */
	public DrawingMLCTTransform2D xfrm = null;
	/** Auto Shape a:prstGeom */
	public AutoShape shape = null;

	/** @return the xfrm */
	public DrawingMLCTTransform2D getXfrm() {
		// Null when no xfrm child was set.
		return xfrm;
	}

	/** @return EG_Geometry를 반환합니다. */
	public DrawingMLEGGeometry getEGGeometry() {
		return null;
	}

	/** @return EG_FillProperties를 반환합니다. */
	public DrawingMLEGFillProperties getEGFillProperties() {
		return null;
	}

	/** @return EG_EffectProperties를 반환합니다. */
	public DrawingMLEGEffectProperties getEGEffectProperties() {
		return null;
	}

	/** @return ln엘리먼트를 반환합니다. */
	public DrawingMLCTLineProperties getLn() {
		return null;
	}
}
