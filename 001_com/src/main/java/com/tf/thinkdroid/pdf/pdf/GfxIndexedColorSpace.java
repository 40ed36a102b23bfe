/*
 * Represents a palette color space: each single-component sample selects an entry in a byte table
 * holding base-space components. parse checks a four-element array, resolves the base space, reads
 * the high index and copies (indexHigh + 1) * nComps bytes from a stream or a string. Any failure
 * is reported through PDFError and yields null. Both getRGB and GfxImageColorMap scale palette
 * bytes into the base's default decode range.
 */
package com.tf.thinkdroid.pdf.pdf;

/** An indexed color space. */
class GfxIndexedColorSpace extends GfxColorSpace {

	private GfxColorSpace base; // base color space
	private int indexHigh; // max pixel value
	private byte[] lookup; // lookup table

	GfxIndexedColorSpace() {
	}

	private GfxIndexedColorSpace(GfxColorSpace base, int indexHigh) {
		this.base = base;
		this.indexHigh = indexHigh;
		// Sized for one entry per index, each holding base.getNComps() bytes laid out
		// contiguously.
		this.lookup = new byte[(this.indexHigh + 1) * this.base.getNComps()];
	}

	static GfxColorSpace parse(PDFArray arr) {
		if (arr.v.size() != 4) {
			PDFError.error(-1, "Bad Indexed color space");
			return null;
		}
		GfxColorSpace whichBase;
		if ((whichBase = GfxColorSpace.parse(arr.get(1))) == null) {
			PDFError.error(-1, "Bad Indexed color space (base color space)");
			return null;
		}
		int indexHigh;
		Object tmp;
		if (!((tmp = arr.get(2)) instanceof Integer)) {
			PDFError.error(-1, "Bad Indexed color space (hival)");
			return null;
		}
		indexHigh = ((Integer)tmp).intValue();
		// Limited to 0..255, so the palette has at most 256 entries.
		if (indexHigh < 0 || indexHigh > 255) {
			PDFError.error(-1, "Bad Indexed color space (invalid indexHigh value)");
			return null;
		}
		GfxIndexedColorSpace cs = new GfxIndexedColorSpace(whichBase, indexHigh);
		Object obj = arr.get(3);
		int n = whichBase.getNComps();
		if (obj instanceof PDFStream) {
			PDFStream lookupStr = (PDFStream)obj;
			lookupStr.reset();
			for (int i = 0; i <= indexHigh; ++i) {
				for (int j = 0; j < n; ++j) {
					int c;
					// A stream that ends before the table is full rejects the whole color space;
					// bytes beyond the table are not read.
					if ((c = lookupStr.getChar()) == -1) {
						PDFError.error(-1,
						"Bad Indexed color space (lookup table stream too short)");
						return null;
					}
					cs.lookup[i * n + j] = (byte)c;
				}
			}
			lookupStr.close();
		} else if (obj instanceof PDFString) {
			String lookupStr = ((PDFString)obj).str;
			if (lookupStr.length() < ((indexHigh + 1) * n)) {
				PDFError.error(-1, "Bad Indexed color space (lookup table string too short)");
				return null;
			}
			int j = 0;
			for (int i = 0; i <= indexHigh; ++i) {
				for (int k = 0; k < n; ++k) {
					// Only the low eight bits of each char are kept; chars past the required
					// length are ignored.
					cs.lookup[i * n + k] = (byte)lookupStr.charAt(j++);
				}
			}
		} else {
			PDFError.error(-1, "Bad Indexed color space (lookup table)");
			return null;
		}
		return cs;
	}

	@Override
	public Object clone() {
		GfxIndexedColorSpace cs = new GfxIndexedColorSpace();
		cs.base = (GfxColorSpace)this.base.clone();
		cs.indexHigh = this.indexHigh;
		// Base and table are both copied, so the clone shares neither with this instance.
		cs.lookup = this.lookup.clone();
		return cs;
	}

	final GfxColorSpace getBase() {
		return this.base;
	}

	@Override
	final GfxColor getDefaultColor() {
		GfxColor c;
		(c = new GfxColor()).c[0] = 0;
		return c;
	}

	@Override
	final double[] getDefaultDecodeLow(int maxPixel) {
		return new double [] {0};
	}

	@Override
	final double[] getDefaultDecodeRange(int maxPixel) {
		// Low 0 and range maxPixel make a sample decode to its own value, so it serves directly as
		// the palette index.
		return new double [] {maxPixel};
	}

	final int getIndexHigh() {
		return this.indexHigh;
	}

	/**
	 * Returns the array itself; GfxImageColorMap reads it directly when building its tables.
	 */
	final byte[] getLookup() {
		return this.lookup;
	}

	@Override
	final int getMode() {
		return 7;
	}

	@Override
	final int getNComps() {
		return 1;
	}

	@Override
	final GfxRGB getRGB(GfxColor color) {
		GfxColorSpace base = this.base;
		int nComps = base.getNComps();
		double[] decodeLow = base.getDefaultDecodeLow(indexHigh);
		double[] decodeRange = base.getDefaultDecodeRange(indexHigh);

		// Rounds the decoded index and clamps it, e.g. 3.6 becomes 4 and -1 becomes 0.
		int idx = (int)(GfxColor.colToDbl(color.c[0]) + 0.5);
		if (idx < 0) {
			idx = 0;
		} else if (idx > indexHigh) {
			idx = indexHigh;
		}
		int i = idx * nComps;

		GfxColor color1 = new GfxColor();
		for (int j = 0; j < nComps; ++j) {
			// A palette byte b maps to low + (b / 255) * range of the base's default decode, e.g.
			// byte 255 gives low + range.
			color1.c[j] = GfxColor.dblToCol(decodeLow[j] + ((lookup[i + j] & 0xff) / 255.0) * decodeRange[j]);
		}
		return base.getRGB(color1);
	}
}
