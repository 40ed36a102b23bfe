package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

/** DrawingML 의 CT_TextBodyProperties 를 구현합니다. */
public final class DrawingMLCTTextBodyProperties extends DrawingMLObject {
	/** CT_TextBodyProperties 의 prstTxWarp element 입니다. */
	public DrawingMLCTPresetTextShape prstTxWarp = null;
	/** CT_TextBodyProperties 의 EG_TextAutofit element 입니다. */
	public DrawingMLEGTextAutofit _EG_TextAutofit = null;
	/** CT_TextBodyProperties 의 scene3d element 입니다. */
	public DrawingMLCTScene3D scene3d = null;
	/** CT_TextBodyProperties 의 EG_Text3D element 입니다. */
	public DrawingMLEGText3D _EG_Text3D = null;
	/** CT_TextBodyProperties 의 extLst element 입니다. */
	public DrawingMLCTOfficeArtExtensionList extLst = null;

	/** CT_TextBodyProperties rot attribute */
	public DrawingMLSTAngle rot = null;
	/** CT_TextBodyProperties spcFirstLastPara attribute */
	public Boolean spcFirstLastPara = null;
	/** CT_TextBodyProperties vertOverflow attribute */
	public String vertOverflow = null;
	/** CT_TextBodyProperties horzOverflow attribute */
	public String horzOverflow = null;
	/** CT_TextBodyProperties vert attribute */
	public DrawingMLSTTextVerticalType vert = null;
	/** CT_TextBodyProperties wrap attribute */
	public String wrap = null;
	/** CT_TextBodyProperties lIns attribute */
	public DrawingMLSTCoordinate32 lIns = null;
	/** CT_TextBodyProperties tIns attribute */
	public DrawingMLSTCoordinate32 tIns = null;
	/** CT_TextBodyProperties rIns attribute */
	public DrawingMLSTCoordinate32 rIns = null;
	/** CT_TextBodyProperties bIns attribute */
	public DrawingMLSTCoordinate32 bIns = null;
	/** CT_TextBodyProperties numCol attribute */
	public DrawingMLSTTextColumnCount numCol = null;
	/** CT_TextBodyProperties spcCol attribute */
	public DrawingMLSTPositiveCoordinate32 spcCol = null;
	/** CT_TextBodyProperties rtlCol attribute */
	public Boolean rtlCol = null;
	/** CT_TextBodyProperties fromWordArt attribute */
	public Boolean fromWordArt = null;
	/** CT_TextBodyProperties anchor attribute */
	public String anchor = null;
	/** CT_TextBodyProperties anchorCtr attribute */
	public Boolean anchorCtr = null;
	/** CT_TextBodyProperties forceAA attribute */
	public Boolean forceAA = null;
	/** CT_TextBodyProperties upright attribute */
	public Boolean upright = null;
	/** CT_TextBodyProperties compatLnSpc attribute */
	public Boolean compatLnSpc = null;
}
