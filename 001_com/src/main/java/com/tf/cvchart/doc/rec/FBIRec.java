package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The optional FBIRec record specifies how and when the chart scales the font sizes of all chart-related text.
 */
public class FBIRec extends Node {

	/**
	 * basisFontWidth (2 bytes): An unsigned integer that specifies the original font width in screen pixels.
	 */
	private short m_sBasisWidth;
	/**
	 * basisFontHeight (2 bytes): An unsigned integer that specifies the original font height in screen pixels.
	 */
	private short m_sBasisHeight;
	
	/**
	 * basisDrawHeight (2 bytes): An unsigned integer that specifies the height of the rectangle in 1/72 of an inch, in which the text is to be rendered.
	 */
	private short m_sFontHeight;
	
	/**
	 * basisDrawSizePerc (2 bytes): An unsigned integer that specifies the minimum scale basis for the font size as a percentage of the basisDrawHeight. 
	 */
	private short m_sScaleBasis;
	
	/**
	 * Index of the font.
	 */
	private short m_sFontIndex;
	
    /**
	 * Clones this FBIRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// No accessors exist, so these fields stay zero unless copied from another instance.
		FBIRec newRec = new FBIRec();
		newRec.m_sBasisWidth = this.m_sBasisWidth;
		newRec.m_sBasisHeight = this.m_sBasisHeight;
		newRec.m_sFontHeight = this.m_sFontHeight;
		newRec.m_sScaleBasis = this.m_sScaleBasis;
		newRec.m_sFontIndex = this.m_sFontIndex;
		return newRec;
	}	
}
