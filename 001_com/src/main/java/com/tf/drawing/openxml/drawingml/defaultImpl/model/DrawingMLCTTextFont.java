package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

/** CT_TextFont 를 구현합니다. */
public final class DrawingMLCTTextFont extends DrawingMLObject {
	/** CT_TextFont 의 typeface 속성입니다. */
	public String typeface = null;
	/** CT_TextFont 의 panose 속성입니다. */
	public DrawingMLSTPanose panose = null;
	/** CT_TextFont 의 pitchFamily 속성입니다. */
	public Byte pitchFamily = null;
	/** CT_TextFont 의 charset 속성입니다. */
	public Byte charset = null;
}
