/*
 * Holds the parts of a custom 2D geometry. Each field starts null, so callers must null-check what
 * the getters return. Only four of the six fields have getters; ahLst and rect are read through
 * the fields directly.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_CustomGeometry2D type of DrawingML.
 */
public class DrawingMLCTCustomGeometry2D extends DrawingMLObject {
	public DrawingMLCTAdjustHandleList ahLst = null;
	public DrawingMLCTGeomGuideList avLst = null;
	public DrawingMLCTConnectionSiteList cxnLst = null;
	public DrawingMLCTGeomGuideList gdLst = null;
	public DrawingMLCTPath2DList pathLst = null;
	public DrawingMLCTGeomRect rect = null;

	public DrawingMLCTGeomGuideList getAvLst() {
		return avLst;
	}

	public DrawingMLCTConnectionSiteList getCxnLst() {
		return cxnLst;
	}

	public DrawingMLCTGeomGuideList getGdLst() {
		return gdLst;
	}

	public DrawingMLCTPath2DList getPathLst() {
		return pathLst;
	}
}
