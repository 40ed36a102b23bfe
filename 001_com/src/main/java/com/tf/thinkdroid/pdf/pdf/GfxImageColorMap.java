/*
 * Builds lookup tables that turn each raw image sample value into a color component, then uses
 * them to produce RGB for a pixel. The constructor takes the bit depth and an optional decode
 * array, falling back to the color space's default decode. It then fills lookup by mode: indexed
 * and separation spaces resolve straight into their base or alternate space, and other spaces just
 * apply the decode mapping. getRGB indexes those tables with pixel bytes and passes the result to
 * the matching color space.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.zip.CRC32;

/**
 * This class represents a color map.
 */
final class GfxImageColorMap {
	GfxColorSpace colorSpace;
	int bits;
	int nComps;
	double[] decodeLow;
	double[] decodeRange;
	private GfxColorSpace colorSpace2;
	private int nComps2;
	int[][] lookup;

	GfxImageColorMap(int bits, Object decodeArr, GfxColorSpace colorSpace) throws SyntaxException {
		if (bits < 1 || bits > 16) {
			throw new SyntaxException("Bad image parameters");
		}
		this.bits = bits;
		// maxPixel is the largest sample value, e.g. bits 8 gives 255, so each table has maxPixel
		// + 1 entries.
		int maxPixel = (1 << this.bits) - 1;
		this.colorSpace = colorSpace;

		if (decodeArr == null) {
			this.nComps = this.colorSpace.getNComps();
			this.decodeLow = this.colorSpace.getDefaultDecodeLow(maxPixel);
			this.decodeRange = this.colorSpace.getDefaultDecodeRange(maxPixel);
		} else {
			if (!(decodeArr instanceof PDFArray)) throw new SyntaxException("Bad image parameters");
			// Decode arrays hold a low/high pair per component; integer division drops an odd
			// trailing entry, e.g. 7 entries give 3 components.
			this.nComps = (((PDFArray)decodeArr).v.size() / 2);
			if (this.nComps != this.colorSpace.getNComps()) {
				throw new SyntaxException("Bad image parameters");
			}
			this.decodeLow = new double[this.nComps];
			this.decodeRange = new double[this.nComps];
			for (int i = 0; i < this.nComps; ++i) {
				Object obj;
				if (!((obj = ((PDFArray)decodeArr).get(i * 2)) instanceof Number)) {
					throw new SyntaxException("Bad image parameters");
				}
				this.decodeLow[i] = ((Number)obj).doubleValue();
				if (!((obj = ((PDFArray)decodeArr).get(i * 2 + 1)) instanceof Number)) {
					throw new SyntaxException("Bad image parameters");
				}
				// Stored as a range so a sample j decodes to decodeLow + j * decodeRange /
				// maxPixel; e.g. a pair 1, 0 inverts, so j = 0 gives 1 and j = maxPixel gives 0.
				this.decodeRange[i] = (((Number)obj).doubleValue() - this.decodeLow[i]);
			}
		}

		// set up the lookup table
		this.colorSpace2 = null;
		this.nComps2 = 0;
		if (this.colorSpace.getMode() == 7) { // indexed
			GfxIndexedColorSpace indexedCS = (GfxIndexedColorSpace)this.colorSpace;
			this.colorSpace2 = indexedCS.getBase();
			int indexHigh = indexedCS.getIndexHigh();
			this.nComps2 = this.colorSpace2.getNComps();
			this.lookup = new int[this.nComps2][maxPixel + 1];
			byte[] indexedCSLookup = indexedCS.getLookup();
			double[] low2 = this.colorSpace2.getDefaultDecodeLow(indexHigh);
			double[] range2 = this.colorSpace2.getDefaultDecodeRange(indexHigh);
			for (int i = 0; i < this.nComps2; ++i) {
				for (int j = 0; j <= maxPixel; ++j) {
					// The sample decodes to a palette index rounded to nearest and clamped to
					// 0..indexHigh; with the indexed default decode (low 0, range maxPixel) k
					// equals j.
					int k = (int)(this.decodeLow[0] + (j * this.decodeRange[0]) / maxPixel + 0.5);
					if (k < 0) {
						k = 0;
					} else if (k > indexHigh) {
						k = indexHigh;
					}
					// The palette byte is scaled from 0..255 into the base space's default decode
					// range for this component.
					this.lookup[i][j] = GfxColor.dblToCol(low2[i] +
					(((int)indexedCSLookup[k * this.nComps2 + i] & 0xff) / 255.0) *
					range2[i]);
				}
			}
		} else if (this.colorSpace.getMode() == 8) { // separation
			GfxSeparationColorSpace separationCS = (GfxSeparationColorSpace)this.colorSpace;
			this.colorSpace2 = separationCS.getAlt();
			this.nComps2 = this.colorSpace2.getNComps();
			this.lookup = new int[this.nComps2][maxPixel + 1];
			Function func = separationCS.getFunc();
			double[] in = new double[1];
			double[] out = new double[this.nComps2];
			for (int i = 0; i < this.nComps2; ++i) {
				for (int j = 0; j <= maxPixel; ++j) {
					// The tint is decoded and run through the separation function; entry i of its
					// output fills table i.
					in[0] = this.decodeLow[0] + (j * this.decodeRange[0]) / maxPixel;
					func.transform(in, out);
					this.lookup[i][j] = GfxColor.dblToCol(out[i]);
				}
			}
		} else {
			this.lookup = new int[this.nComps][maxPixel + 1];
			for (int i = 0; i < this.nComps; ++i) {
				for (int j = 0; j <= maxPixel; ++j) {
					this.lookup[i][j] = GfxColor.dblToCol(this.decodeLow[i] + (j * this.decodeRange[i]) / maxPixel);
				}
			}
		}
	}

	// Computes a CRC32 hash over the bit depth, the decode array and the color space.
	public static int makeHashCode(int _bits, Object _decodeArr, GfxColorSpace _colorSpace) {
		CRC32 crc32 = new CRC32();
		// Byte 0 holds bits, bytes 1-4 and 5-8 the big-endian hashCode of the decode array and of
		// the color space; a null argument leaves its four bytes zero, which hashes the same as an
		// object whose hashCode is 0.
		byte[] buf = new byte[9];
		buf[0] = (byte)_bits;
		if (_decodeArr != null) {
			int hash = _decodeArr.hashCode();
			buf[1] = (byte)(hash >> 24);
			buf[2] = (byte)(hash >> 16);
			buf[3] = (byte)(hash >> 8);
			buf[4] = (byte)(hash);
		}
		if (_colorSpace != null) {
			int hash = _colorSpace.hashCode();
			buf[5] = (byte)(hash >> 24);
			buf[6] = (byte)(hash >> 16);
			buf[7] = (byte)(hash >> 8);
			buf[8] = (byte)(hash);
		}
		crc32.update(buf, 0, 9);
		return (int)crc32.getValue();
	}

	final GfxRGB getRGB(byte[] pixel) {
		GfxColor color = new GfxColor();
		if (colorSpace2 != null) {
			for (int i = 0; i < nComps2; ++i) {
				// With a base or alternate space only pixel[0] is read, and each of its tables is
				// indexed by that one value; the color is then converted by colorSpace2.
				color.c[i] = lookup[i][(int)pixel[0] & 0xff];
			}
			return colorSpace2.getRGB(color);
		} else {
			for (int i = 0; i < nComps; ++i) {
				// Otherwise each component reads its own byte of pixel.
				color.c[i] = lookup[i][(int)pixel[i] & 0xff];
			}
			return colorSpace.getRGB(color);
		}
	}
}
