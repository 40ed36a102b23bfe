package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_StyleMatrix을 구현합니다. */
public final class DrawingMLCTStyleMatrix extends DrawingMLObject {

	/** CT_StyleMatrix의 fillStyleLst 엘리먼트입니다. */
	public DrawingMLCTFillStyleList fillStyleLst = null;
	/** CT_StyleMatrix의 lnStyleLst 엘리먼트입니다. */
	public DrawingMLCTLineStyleList lnStyleLst = null;
	/** CT_StyleMatrix의 effectStyleLst 엘리먼트입니다. */
	public DrawingMLCTEffectStyleList effectStyleLst = null;
	/** CT_StyleMatrix의 bgFillStyleLst 엘리먼트입니다. */
	public DrawingMLCTBackgroundFillStyleList bgFillStyleLst = null;
	/** CT_StyleMatrix의 name 속성입니다. */
	public String name = null;
}
