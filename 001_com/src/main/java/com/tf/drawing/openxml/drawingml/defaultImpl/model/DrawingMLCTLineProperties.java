/*
 * Aggregates a line's settings: dash, fill and join property groups, head and tail end properties,
 * width, alignment, cap and compound strings, and an extension list. Each getter returns its field
 * as stored with no defaults applied, so a null result means nothing was assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

/**
 * The CT_LineProperties type of DrawingML.
 */
public class DrawingMLCTLineProperties extends DrawingMLObject {
	public DrawingMLEGLineDashProperties _EG_LineDashProperties = null;
	public DrawingMLEGLineFillProperties _EG_LineFillProperties = null;
	public DrawingMLEGLineJoinProperties _EG_LineJoinProperties = null;
	/**
	 * algn, cap and cmpd are kept as raw strings, not enums, so their values are not checked here.
	 */
	public String algn = null;
	public String cap = null;
	public String cmpd = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTLineEndProperties headEnd = null;
	public DrawingMLCTLineEndProperties tailEnd = null;
	public DrawingMLSTLineWidth w = null;

	public String getAlgn() {
		return algn;
	}

	public String getCap() {
		return cap;
	}

	public String getCmpd() {
		return cmpd;
	}

	public DrawingMLEGLineDashProperties getEGLineDashProperties() {
		return _EG_LineDashProperties;
	}

	public DrawingMLEGLineFillProperties getEGLineFillProperties() {
		return _EG_LineFillProperties;
	}

	public DrawingMLEGLineJoinProperties getEGLineJoinProperties() {
		return _EG_LineJoinProperties;
	}

	public DrawingMLCTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	public DrawingMLCTLineEndProperties getHeadEnd() {
		return headEnd;
	}

	public DrawingMLCTLineEndProperties getTailEnd() {
		return tailEnd;
	}

	public DrawingMLSTLineWidth getW() {
		return w;
	}
}
