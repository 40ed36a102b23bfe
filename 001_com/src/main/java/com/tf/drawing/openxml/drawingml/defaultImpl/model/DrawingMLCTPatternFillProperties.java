/*
 * Holds the prst string plus the fgClr and bgClr colors, each null until set and returned
 * unchanged by its getter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_PatternFillProperties type of DrawingML.
 */
public class DrawingMLCTPatternFillProperties extends DrawingMLObject {
	public DrawingMLCTColor bgClr = null;
	public DrawingMLCTColor fgClr = null;
	public String prst = null;

	public DrawingMLCTColor getBgClr() {
		return bgClr;
	}

	public DrawingMLCTColor getFgClr() {
		return fgClr;
	}

	public String getPrst() {
		return prst;
	}
}
