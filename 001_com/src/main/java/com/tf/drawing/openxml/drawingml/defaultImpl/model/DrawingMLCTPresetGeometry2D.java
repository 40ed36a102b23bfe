package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** DrawingML의 CT_PresetGeometry2D를 구현합니다. */
public class DrawingMLCTPresetGeometry2D extends DrawingMLObject {
	/** CT_PresetGeometry2D의 avLst element 입니다. */
	public DrawingMLCTGeomGuideList avLst = null;

	/** CT_PresetGeometry2D 의 prst attribute 입니다. */
	public String prst = null;

	/** @return CT_PresetGeometry2D 의 avLst element 를 리턴합니다. */
	public DrawingMLCTGeomGuideList getAvLst() {
		// Returns the field itself, so it is null when no avLst child was read; callers must check
		// before use.
		return avLst;
	}

	/** @return CT_PresetGeometry2D 의 prst attribute 를 리턴합니다. */
	public String getPrst() {
		// Null when the prst attribute was absent.
		return prst;
	}
}
