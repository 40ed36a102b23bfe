/*
 * Converts CIE L*a*b* colors to RGB using a white point and a/b ranges read from the color space
 * dictionary. parse starts from the constructor defaults, overrides only the dictionary entries
 * that are well formed, then precomputes kr, kg and kb from the final white point; clone copies
 * those constants rather than recomputing them. getRGB applies the standard Lab-to-XYZ inverse,
 * multiplies by xyzRGB, scales each channel by its precomputed constant and takes a square root.
 */
package com.tf.thinkdroid.pdf.pdf;

/** A CIE Lab color space. */
class GfxLabColorSpace extends GfxColorSpace {

	private double whiteX;
	private double whiteY;
	private double whiteZ;
	private double blackX;
	private double blackY;
	private double blackZ;
	private double aMin;
	private double aMax;
	private double bMin;
	private double bMax;
	private double kr;
	private double kg;
	private double kb;
	private static final double[][] xyzRGB = { { 3.240449, -1.537136, -0.498531 },
		{ -0.969265, 1.876011, 0.041556 }, { 0.055643, -0.204026, 1.057229 } };

	GfxLabColorSpace() {
		// Defaults used when the dictionary omits or malforms an entry: white point 1,1,1, black
		// point 0, and a and b within -100..100.
		this.whiteX = this.whiteY = this.whiteZ = 1;
		this.blackX = this.blackY = this.blackZ = 0;
		this.aMin = this.bMin = -100;
		this.aMax = this.bMax = 100;
	}

	static GfxColorSpace parse(PDFArray arr) {
		// check for a valid Lab color space dictionary
		Object obj2;
		if (!((obj2 = arr.get(1)) instanceof PDFDict)) {
			PDFError.error(-1, "Bad Lab color space");
			return null;
		}

		GfxLabColorSpace dst = new GfxLabColorSpace();

		Object obj3;
		if ((obj3 = ((PDFDict)obj2).lookup("/WhitePoint")) instanceof PDFArray) {
			// An array of any other length is ignored in full, while a non-numeric element leaves
			// only that coordinate at its default.
			if (((PDFArray)obj3).v.size() == 3) {
				Object wObj;
				wObj = ((PDFArray)obj3).get(0);


				if (wObj instanceof Number) {
					dst.whiteX = ((Number)wObj).doubleValue();
				}

				wObj = ((PDFArray)obj3).get(1);


				if (wObj instanceof Number) {
					dst.whiteY = ((Number)wObj).doubleValue();
				}

				wObj = ((PDFArray)obj3).get(2);


				if (wObj instanceof Number) {
					dst.whiteZ = ((Number)wObj).doubleValue();
				}

			}
		}

		if ((obj3 = ((PDFDict)obj2).lookup("/BlackPoint")) instanceof PDFArray) {
			if (((PDFArray)obj3).v.size() == 3) {

				Object wObj;
				wObj = ((PDFArray)obj3).get(0);


				if (wObj instanceof Number) {
					dst.blackX = ((Number)wObj).doubleValue();
				}

				wObj = ((PDFArray)obj3).get(1);


				if (wObj instanceof Number) {
					dst.blackY = ((Number)wObj).doubleValue();
				}

				wObj = ((PDFArray)obj3).get(2);


				if (wObj instanceof Number) {
					dst.blackZ = ((Number)wObj).doubleValue();
				}

			}
		}

		if ((obj3 = ((PDFDict)obj2).lookup("/Range")) instanceof PDFArray) {
			// Range needs exactly four entries, in the order aMin, aMax, bMin, bMax.
			if (((PDFArray)obj3).v.size() == 4) {

				Object wObj;
				wObj = ((PDFArray)obj3).get(0);


				if (wObj instanceof Number) {
					dst.aMin = ((Number)wObj).doubleValue();
				}

				wObj = ((PDFArray)obj3).get(1);


				if (wObj instanceof Number) {
					dst.aMax = ((Number)wObj).doubleValue();
				}

				wObj = ((PDFArray)obj3).get(2);


				if (wObj instanceof Number) {
					dst.bMin = ((Number)wObj).doubleValue();
				}

				wObj = ((PDFArray)obj3).get(3);


				if (wObj instanceof Number) {
					dst.bMax = ((Number)wObj).doubleValue();
				}
			}
		}

		// pre-compute a few constants
		dst.kr = 1 / (xyzRGB[0][0] * dst.whiteX + xyzRGB[0][1] * dst.whiteY + xyzRGB[0][2] * dst.whiteZ);
		// Each constant is the reciprocal of the white point passed through the matching row of
		// xyzRGB, so the white point itself scales to exactly 1 in every channel.
		dst.kg = 1 / (xyzRGB[1][0] * dst.whiteX + xyzRGB[1][1] * dst.whiteY + xyzRGB[1][2] * dst.whiteZ);
		dst.kb = 1 / (xyzRGB[2][0] * dst.whiteX + xyzRGB[2][1] * dst.whiteY + xyzRGB[2][2] * dst.whiteZ);

		return dst;
	}

	@Override
	public Object clone() {
		GfxLabColorSpace dst = new GfxLabColorSpace();
		dst.whiteX = this.whiteX;
		dst.whiteY = this.whiteY;
		dst.whiteZ = this.whiteZ;
		dst.blackX = this.blackX;
		dst.blackY = this.blackY;
		dst.blackZ = this.blackZ;
		dst.aMin = this.aMin;
		dst.aMax = this.aMax;
		dst.bMin = this.bMin;
		dst.bMax = this.bMax;
		dst.kr = this.kr;
		dst.kg = this.kg;
		dst.kb = this.kb;
		return dst;
	}

	@Override
	final GfxColor getDefaultColor() {
		GfxColor c = new GfxColor();
		// L stays 0; a and b stay 0 unless 0 lies outside their range, in which case the nearest
		// bound is used, e.g. aMin 10 gives a = 10.
		if (this.aMin > 0) {
			c.c[1] = GfxColor.dblToCol(this.aMin);
		} else if (this.aMax < 0) {
			c.c[1] = GfxColor.dblToCol(this.aMax);
		}
		if (this.bMin > 0) {
			c.c[2] = GfxColor.dblToCol(this.bMin);
		} else if (this.bMax < 0) {
			c.c[2] = GfxColor.dblToCol(this.bMax);
		}
		return c;
	}

	@Override
	final double[] getDefaultDecodeLow(int maxPixel) {
		// maxPixel is not used: L always decodes over 0..100, and a and b over their parsed
		// ranges.
		return new double[] { 0, this.aMin, this.bMin };
	}

	@Override
	final double[] getDefaultDecodeRange(int maxPixel) {
		return new double[] { 100, this.aMax - this.aMin, this.bMax - this.bMin };
	}

	@Override
	final int getMode() {
		return 5;
	}

	@Override
	final int getNComps() {
		return 3;
	}

	@Override
	final GfxRGB getRGB(GfxColor color) {
		final double t = (GfxColor.colToDbl(color.c[0]) + 16) / 116;
		final double adiffby500 = GfxColor.colToDbl(color.c[1]) / 500;
		final double bdiffby200 = GfxColor.colToDbl(color.c[2]) / 200;
		final double a = (t + adiffby500);
		final double b = (t - bdiffby200);

		// pre-computed constants
		final double _6by29 = 6.0 / 29;
		final double _4by29 = 4.0 / 29;

		// Worked case: L 100, a 0, b 0 gives t = 1, so x, y and z equal the white point.
		final double x = this.whiteX * ((t + adiffby500) >= _6by29 ? a * a * a : (a - _4by29) * 0.12841854934601665);
		final double y = this.whiteY * (t >= _6by29 ? t * t * t : 0.12841854934601665 * (t - _4by29));
		final double z = this.whiteZ * ((t - bdiffby200) >= _6by29 ? b * b * b : (b - _4by29) * 0.12841854934601665);

		final double r = xyzRGB[0][0] * x + xyzRGB[0][1] * y + xyzRGB[0][2] * z;
		final double g = xyzRGB[1][0] * x + xyzRGB[1][1] * y + xyzRGB[1][2] * z;
		final double blue = xyzRGB[2][0] * x + xyzRGB[2][1] * y + xyzRGB[2][2] * z;

		// For that white input each product such as kr * r is exactly 1, so every channel leaves
		// at full intensity; each value passes through clip01 and then a square root.
		return new GfxRGB(GfxColor.dblToCol(Math.pow(clip01(this.kr * r), 0.5)),
			GfxColor.dblToCol(Math.pow(clip01(this.kg * g), 0.5)),
			GfxColor.dblToCol(Math.pow(clip01(this.kb * blue), 0.5)));
	}
}
