package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/** DrawingML의 CT_PresetShadowEffect를 구현합니다. */
public class DrawingMLCTPresetShadowEffect extends DrawingMLObject {
	/** EG_ColorChoice입니다. */
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	/** CT_PresetShadowEffect 의 prst attribute 입니다. */
	public String prst = null;
	/** CT_PresetShadowEffect 의 dist atttribute 입니다. */
	public DrawingMLSTPositiveCoordinate dist = null;
	/** CT_PresetShadowEffect 의 dir attribute 입니다. */
	public DrawingMLSTPositiveFixedAngle dir = null;

	/** @return _EG_ColorChoice를 반환합니다. */
	public DrawingMLEGColorChoice getEGColorChoice() {
		// Null when no color child was set; callers must check before reading the color.
		return _EG_ColorChoice;
	}

	/** @return prst 를 반환합니다. */
	public String getPrst() {
		// Each getter returns the field directly, so an absent attribute comes back as null.
		return prst;
	}

	/** @return dist 를 반환합니다. */
	public DrawingMLSTPositiveCoordinate getDist() {
		return dist;
	}

	/** @return dir를 반환합니다. */
	public DrawingMLSTPositiveFixedAngle getDir() {
		return dir;
	}
}
