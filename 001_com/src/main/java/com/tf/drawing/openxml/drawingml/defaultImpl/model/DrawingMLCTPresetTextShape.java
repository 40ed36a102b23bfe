package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** DrawingML의 CT_PresetTextShape를 구현합니다. */
public final class DrawingMLCTPresetTextShape extends DrawingMLObject {
	/** CT_PresetTextShape의 avLst element 입니다. */
	public DrawingMLCTGeomGuideList avLst = null;

	/** CT_PresetTextShape 의 prst attribute 입니다. */
	public String prst = null;
}
