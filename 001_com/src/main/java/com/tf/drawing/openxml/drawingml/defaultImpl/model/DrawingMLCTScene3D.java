package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** DrawingML 의 CT_Scene3D 를 구현합니다. */
public final class DrawingMLCTScene3D extends DrawingMLObject {
	/** CT_Scene3D 의 camera 엘리먼트 입니다. */
	public DrawingMLCTCamera camera = null;
	/** CT_Scene3D 의 lightRig 엘리먼트 입니다. */
	public DrawingMLCTLightRig lightRig = null;
	/** CT_Scene3D 의 backdrop 엘리먼트 입니다. */
	public DrawingMLCTBackdrop backdrop = null;
	/** CT_Scene3D 의 extLst 엘리먼트 입니다. */
	public DrawingMLCTOfficeArtExtensionList extLst = null;
}
