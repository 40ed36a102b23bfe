package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFColor;

import java.io.IOException;

/**
 * A device independent bitmap carried by a metafile record. load reads the bitmap header and the
 * pixel bits, and (unless the bitmap is a mono brush pattern) turns them into a platform image.
 *
 * @param <BITMAP> the platform image type
 */
public abstract class MetaBMP<BITMAP> {

	protected BmpInfoHeader biHeader;
	protected byte[] body;
	/**
	 * Stays null for a mono brush or when no image could be made.
	 */
	protected Object source;

	// Layout of an EMF bitmap: offsets are counted from the start of the record.
	private boolean hasMeta = false;
	private int offBmi;
	private int cbBmi;
	private int offBits;
	private int cbBits;
	private int rop;
	private boolean monoBrush;
	private int iUsageSrc;

	/**
	 * Sets where the header and the bits lie in an EMF record. A mono brush keeps its header and
	 * bits, since its image is made later with the brush colours.
	 */
	public final void setBMPMeta(int offBmi, int cbBmi, int offBits, int cbBits, int rop, boolean monoBrush) {
		// With the layout set, load takes the bits size from cbBits and skips any bytes between
		// the header and the bits.
		this.hasMeta = true;
		this.offBmi = offBmi;
		this.cbBmi = cbBmi;
		this.offBits = offBits;
		this.cbBits = cbBits;
		this.rop = rop;
		this.monoBrush = monoBrush;
	}

	public final void setIUsageSrc(int iUsageSrc) {
		this.iUsageSrc = iUsageSrc;
	}

	public final int getIUsageSrc() {
		return iUsageSrc;
	}

	/**
	 * Reads the bitmap from the stream, which stands at the bitmap header.
	 */
	public final void load(LittleEndianInputStream in) throws IOException {
		// SRCPAINT combines the source with OR.
		biHeader = new BmpInfoHeader(in, rop == 0x00EE0086);
		int bitsSize;
		if (hasMeta) {
			// Bytes already consumed: header, four bytes per palette entry, and bit field masks. A
			// zero or negative gap skips nothing.
			int read = biHeader.headerSize + paletteBytes(biHeader) + maskBytes(biHeader);
			int gap = (offBits - offBmi) - read;
			if (gap > 0) {
				in.readByte(gap);
			}
			bitsSize = cbBits;
		} else {
			bitsSize = biHeader.bmpDataSize;
			// For uncompressed or bit field bitmaps, or when no size is given, the size is rows
			// times the padded row size. Width 10 at 24 bits with height -5 gives 32 * 5 = 160.
			if (biHeader.compression == 0 || biHeader.compression == 3 || bitsSize <= 0) {
				bitsSize = getRowSize() * (int) Math.abs(biHeader.height);
			}
		}
		body = in.readByte(bitsSize);
		// A mono brush keeps only its raw bits.
		if (!monoBrush) {
			source = createImage();
		}
	}

	private static int paletteBytes(BmpInfoHeader header) {
		return header.biPalette != null ? header.biPalette.size * 4 : 0;
	}

	private static int maskBytes(BmpInfoHeader header) {
		// Three 4-byte masks follow the header.
		if (header.compression == 3 && (header.bitsPerPixel == 16 || header.bitsPerPixel == 32)) {
			return 12;
		}
		return 0;
	}

	/**
	 * Bytes of one pixel row; rows are padded to four bytes.
	 */
	protected final int getRowSize() {
		// Width 10 at 24 bits is 240 bits, and (240 + 31) / 32 = 8 words, so 32 bytes. Width 3 at
		// 1 bit gives 4 bytes.
		return (int) ((biHeader.width * biHeader.bitsPerPixel + 31) / 32) * 4;
	}

	private Object createImage() {
		// Run-length encoded bitmaps are not decoded.
		if (biHeader.compression == 1 || biHeader.compression == 2 || biHeader.width <= 0 || biHeader.height == 0) {
			return null;
		}
		// Each creator gets the padded row size as the distance between rows.
		int rowSize = getRowSize();
		switch (biHeader.bitsPerPixel) {
		case 1:
			return create2BitBmp(body, rowSize);
		case 4:
			return create4BitBmp(body, rowSize);
		case 8:
			return create8BitBmp(body, rowSize);
		case 16:
			return create16BitBmp(body, rowSize);
		case 24:
			return create24BitBmp(body, rowSize);
		case 32:
			return create32BitBmp(body, rowSize);
		default:
			return null;
		}
	}

	/** Creates the image of a bitmap with one bit per pixel. */
	protected abstract Object create2BitBmp(byte[] pData, int nDataSize);

	protected abstract Object create4BitBmp(byte[] pData, int nDataSize);

	protected abstract Object create8BitBmp(byte[] pData, int nDataSize);

	protected abstract Object create16BitBmp(byte[] pData, int nDataSize);

	/**
	 * Rows are stored bottom up when the height is positive; each pixel is blue, green, red.
	 */
	protected Object create24BitBmp(byte[] pData, int nDataSize) {
		int width = (int) biHeader.width;
		int height = (int) Math.abs(biHeader.height);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// With a positive height the first stored row goes to the bottom of the image.
			int row = biHeader.height > 0 ? (height - 1 - y) : y;
			int src = y * nDataSize;
			// The loop stops where the data runs short; pixels not reached stay 0.
			for (int x = 0; x < width && src + 2 < pData.length; x++, src += 3) {
				pixels[row * width + x] = 0xff000000 | ((pData[src + 2] & 0xff) << 16)
						| ((pData[src + 1] & 0xff) << 8) | (pData[src] & 0xff);
			}
		}
		return createBitmap(pixels, width, width, height, 24);
	}

	/**
	 * Each pixel is blue, green, red and an unused byte, unless bit field masks say otherwise.
	 */
	protected Object create32BitBmp(byte[] pData, int nDataSize) {
		int width = (int) biHeader.width;
		int height = (int) Math.abs(biHeader.height);
		int[] pixels = new int[width * height];
		// Masks are used only for bit field compression with a nonzero red mask.
		boolean masks = biHeader.compression == 3 && biHeader.r_mask != 0;
		for (int y = 0; y < height; y++) {
			int row = biHeader.height > 0 ? (height - 1 - y) : y;
			int src = y * nDataSize;
			for (int x = 0; x < width && src + 3 < pData.length; x++, src += 4) {
				int r, g, b;
				if (masks) {
					int v = LEReader.get4Bytes(pData, src);
					r = component(v, biHeader.r_mask);
					g = component(v, biHeader.g_mask);
					b = component(v, biHeader.b_mask);
				} else {
					r = pData[src + 2] & 0xff;
					g = pData[src + 1] & 0xff;
					b = pData[src] & 0xff;
				}
				pixels[row * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return createBitmap(pixels, width, width, height, 32);
	}

	private static int component(int value, int mask) {
		int shift = Integer.numberOfTrailingZeros(mask);
		int bits = Integer.bitCount(mask);
		int c = (value & mask) >>> shift;
		// Mask 0xF800 has 5 bits at shift 11, so a full field of 31 becomes 31 << 3 = 248. An
		// 8-bit mask passes the value through unchanged.
		return bits >= 8 ? c >>> (bits - 8) : (c << (8 - bits)) & 0xff;
	}

	protected abstract Object createBitmap(int[] pData, int nOffset, int cx, int cy, int nCompress);

	/**
	 * Returns the image made by load.
	 */
	public abstract Object getBufferedImage(MFColor bgColor);

	/**
	 * Returns the image of a mono brush pattern.
	 */
	public abstract Object getMonoBrushImage(MFColor foreColor, MFColor backColor);
}
