/*
 * Describes a pattern color space that may wrap an underlying color space; parse builds it from a
 * one- or two-element array, and the color queries report zero components, a new default GfxColor
 * and black for every RGB request.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxPatternColorSpace extends GfxColorSpace {

	// under - [optional] underlying color space (for uncolored tiling
	// patterns)
	private GfxColorSpace under;

	// Constructor.
	GfxPatternColorSpace() {
		super();
		under = null;
	}

	// Constructor.
	GfxPatternColorSpace(GfxColorSpace underA) {
		super();
		under = underA;
	}

	// Parse a pattern color space.
	static GfxColorSpace parse(PDFArray arr) {
		GfxPatternColorSpace patCS;
		GfxColorSpace underA; // may be null

		// The array holds only the family name, or the name plus an underlying space; any other
		// length is rejected.
		if (arr.v.size() != 1 && arr.v.size() != 2) {
			PDFError.error(-1, "Bad Pattern color space");
			return null;
		}
		underA = null;
		if (arr.v.size() == 2) {
			// A second entry that fails to parse rejects the whole space rather than leaving the
			// underlying space null.
			underA = GfxColorSpace.parse(arr.get(1));
			if (underA == null) {
				PDFError.error(-1,
						"Bad Pattern color space (underlying color space)");
				return null;
			}
		}
		patCS = new GfxPatternColorSpace(underA);

		return patCS;
	}

	public Object clone() {
		GfxPatternColorSpace patCS;

		patCS = new GfxPatternColorSpace();
		if (under != null) {
			patCS.under = (GfxColorSpace) under.clone();
		}
		return patCS;
	}

	final GfxColor getDefaultColor() {
		return new GfxColor();
	}

	final int getMode() {
		return 10;
	}

	final int getNComps() {
		return 0;
	}

	final GfxRGB getRGB(GfxColor color) {
		return new GfxRGB(0, 0, 0);
	}

	final GfxColorSpace getUnder() {
		return under;
	}
}
