package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/** DrawingML 의 CT_Shape3D 를 구현합니다. */
public final class DrawingMLCTShape3D extends DrawingMLObject {
	/** CT_Shape3D 의 bevelT 엘리먼트 입니다. */
	public DrawingMLCTBevel bevelT = null;
	/** CT_Shape3D 의 bevelB 엘리먼트 입니다. */
	public DrawingMLCTBevel bevelB = null;
	/** CT_Shape3D 의 extrusionClr 엘리먼트 입니다. */
	public DrawingMLCTColor extrusionClr = null;
	/** CT_Shape3D 의 contourClr 엘리먼트 입니다. */
	public DrawingMLCTColor contourClr = null;
	/** CT_Shape3D 의 extLst 엘리먼트 입니다. */
	public DrawingMLCTOfficeArtExtensionList extLst = null;

	/** CT_Shape3D 의 z 속성입니다. */
	public DrawingMLSTCoordinate z = null;
	/** CT_Shape3D 의 extrusionH 속성입니다. */
	public DrawingMLSTPositiveCoordinate extrusionH = null;
	/** CT_Shape3D 의 contourW 속성입니다. */
	public DrawingMLSTPositiveCoordinate contourW = null;
	/** CT_Shape3D 의 prstMaterial 속성입니다. */
	public String prstMaterial = null;
}
