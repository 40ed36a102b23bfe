package com.tf.thinkdroid.pdf.pdf;

/**
* Represents a hyperlink in a PDF document.
* This corresponds to a PDF annotation whose Subtype is Link.
*/
public final class Link {
	/** The action of the link. */
	public LinkAction action;
	/** The left side of the active area. */
	public float x1;
	/** The lower y coordinate of the active area. */
	public float y1;
	/** The right side of the active area. */
	public float x2;
	/** The upper y coordinate of the active area. */
	public float y2;

	/**
	 * Throws if /Rect is missing, is not an array or has non-numeric entries, or if the link has
	 * neither /Dest nor /A.
	 */
	Link(PDFDict dict, String docURL) throws SyntaxException {
		// lower-left x, y; upper-right x, y
		Object obj1 = dict.lookup("/Rect");
		if (!(obj1 instanceof PDFArray))
			throw new SyntaxException("Annotation rectangle is wrong type");
		PDFArray obj = (PDFArray)obj1;
		obj1 = obj.get(0);
		if (!(obj1 instanceof Number))
			throw new SyntaxException("Bad annotation rectangle");
		x1 = ((Number)obj1).floatValue();
		obj1 = obj.get(1);
		if (!(obj1 instanceof Number))
			throw new SyntaxException("Bad annotation rectangle");
		y1 = ((Number)obj1).floatValue();
		obj1 = obj.get(2);
		if (!(obj1 instanceof Number))
			throw new SyntaxException("Bad annotation rectangle");
		x2 = ((Number)obj1).floatValue();
		obj1 = obj.get(3);
		if (!(obj1 instanceof Number))
			throw new SyntaxException("Bad annotation rectangle");
		y2 = ((Number)obj1).floatValue();
		// Corners are put in order so that x1<=x2 and y1<=y2, whatever order the file uses.
		if (x1 > x2) {
			float t = x1;
			x1 = x2;
			x2 = t;
		}
		if (y1 > y2) {
			float t = y1;
			y1 = y2;
			y2 = t;
		}
		Object dest;
		// /Dest takes precedence over /A when both are present.
		if ((dest = dict.lookup("/Dest")) != null) {
			action = LinkAction.parseDest(dest);
		} else if ((dest = dict.lookup("/A")) != null) {
			action = LinkAction.parseAction(dest, docURL);
		} else {
			throw new SyntaxException("Missing link action");
		}
	}
}
