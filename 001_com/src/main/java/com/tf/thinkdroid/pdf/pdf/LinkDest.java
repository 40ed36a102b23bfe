/*
 * Parses a PDF destination array into a page target and a view kind. Element 0 gives the page:
 * either an Integer page index, stored plus one in pageNum, or a PDFRef stored in pageRef. Element
 * 1 names the view, recorded in kind as 1 /XYZ, 2 /Fit, 3 /FitH, 4 /FitV, 5 /FitR, 6 /FitB, 7
 * /FitBH or 8 /FitBV. The remaining elements fill left, top, right, bottom or zoom.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
* Represents an the destination of an action on an PDF hyperlink.
*/
public final class LinkDest {
	/** If this is non-null, this uniquely identifies the destination page. */
	public PDFRef pageRef = null;
	/** If pageRef is null, this is the page number. */
	public int pageNum = 0;
	/** If the "change left" flag was specified for the destination. */
	private boolean changeLeft;
	/** If the "change top" flag was specified for the destination */
	public boolean changeTop;
	/** The left side of the destination. */
	public float left = 0.0F;
	/** The top of the destination. */
	public float top = 0.0F;
	private float right	= 0.0F;
	private float bottom = 0.0F;
	private boolean changeZoom;
	/** The new zoom factor. */
	private float zoom = 0.0F;
	private int kind;

	/**
	 * SyntaxException is thrown for an array shorter than 2, a page element of another type, an
	 * unknown view name, or a non-numeric /XYZ value. Under the Fit variants, a bad coordinate is
	 * only reported.
	 */
	LinkDest(PDFArray array) throws SyntaxException {
		Object obj1;
		if (array.v.size() < 2)
			throw new SyntaxException("Annotation destination array is too short");
		obj1 = array.getNF(0);
		if (obj1 instanceof Integer) {
			// For example, page index 0 gives pageNum 1.
			pageNum = ((Integer)obj1).intValue() + 1;
		} else if (obj1 instanceof PDFRef) {
			pageRef = (PDFRef)obj1;
		} else {
			throw new SyntaxException("Bad annotation destination");
		}
		obj1 = array.get(1);
		// Under /XYZ, left, top and zoom are each optional. A short array or a null element clears
		// that value's change flag and leaves it at 0, so [p /XYZ null 700] sets only top = 700
		// and changeTop.
		if (obj1 == "/XYZ") {
			kind = 1;
			if (array.v.size() < 3) {
				changeLeft = false;
			} else {
				Object obj2 = array.get(2);
				if (obj2 == null) {
					changeLeft = false;
				} else if (obj2 instanceof Number) {
					changeLeft = true;
					left = ((Number)obj2).floatValue();
				} else {
					throw new SyntaxException("Bad annotation destination position");
				}
			}
			if (array.v.size() < 4) {
				changeTop = false;
			} else {
				Object obj2 = array.get(3);
				if (obj2 == null) {
					changeTop = false;
				} else if (obj2 instanceof Number) {
					changeTop = true;
					top = ((Number)obj2).floatValue();
				} else {
					throw new SyntaxException("Bad annotation destination position");
				}
			}
			if (array.v.size() < 5) {
				changeZoom = false;
			} else {
				Object obj2 = array.get(4);
				if (obj2 == null) {
					changeZoom = false;
				} else if (obj2 instanceof Number) {
					changeZoom = true;
					zoom = ((Number)obj2).floatValue();
				} else {
					throw new SyntaxException("Bad annotation destination position");
				}
			}
		} else if (obj1 == "/Fit") {
			if (array.v.size() < 2)
				throw new SyntaxException("Annotation destination array is too short");
			kind = 2;
		} else if (obj1 == "/FitH") {
			if (array.v.size() < 3) {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			kind = 3;
			obj1 = array.get(2);
			// A non-numeric coordinate is reported, and the destination falls back to kind 2, the
			// plain /Fit view.
			if (obj1 instanceof Number) {
				top = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
		} else if (obj1 == "/FitV") {
			if (array.v.size() < 3) {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			kind = 4;
			obj1 = array.get(2);
			if (obj1 instanceof Number) {
				left = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
		} else if (obj1 == "/FitR") {
			// /FitR reads left, bottom, right and top from elements 2 to 5, in that order. Each
			// bad element is reported and sets kind to 2, while valid ones are still stored.
			if (array.v.size() < 6) {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			kind = 5;
			obj1 = array.get(2);
			if (obj1 instanceof Number) {
				left = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			obj1 = array.get(3);
			if (obj1 instanceof Number) {
				bottom = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			obj1 = array.get(4);
			if (obj1 instanceof Number) {
				right = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			obj1 = array.get(5);
			if (obj1 instanceof Number) {
				top = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
		} else if (obj1 == "/FitB") {
			if (array.v.size() < 2)
				throw new SyntaxException("Annotation destination array is too short");
			kind = 6;
		} else if (obj1 == "/FitBH") {
			if (array.v.size() < 3) {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			kind = 7;
			obj1 = array.get(2);
			if (obj1 instanceof Number) {
				top = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
		} else if (obj1 == "/FitBV") {
			if (array.v.size() < 3) {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
			kind = 8;
			obj1 = array.get(2);
			if (obj1 instanceof Number) {
				left = ((Number)obj1).floatValue();
			} else {
				PDFError.error(-1, "Bad annotation destination position");
				kind = 2;
			}
		} else {
			throw new SyntaxException("Unknown annotation destination type");
		}
	}
}
