/*
 * Holds an image's raw bytes and numeric format type, and works out its pixel size lazily on the
 * first getWidth or getHeight call. initSize picks a path by type: type 6 gets a fixed size, type
 * 10 is padded and measured as PICT, and every other type has its header sniffed for PNG, GIF,
 * BMP, JPEG, TIFF, WMF, EMF or PICT, then read at fixed offsets or through TFImageUtils helpers.
 * Any IOException is logged and the size falls back to 100 by 100, so size is non-null after the
 * first call and is never recomputed.
 */
package com.tf.common.imageutil;

import com.tf.base.TFLog;
import com.tf.common.awt.TFToolkit;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.EOFException;
import java.io.IOException;

/**
 * an image class used in the office suite.
 */
public final class TFPicture {

	/**
	 * base data
	 */
	public RoBinary binary;

	/**
	 * type of image.
	 */
	public int type;

	private boolean decodeFailed = false;

	/**
	 * cached size.
	 * it will be initialized in getWidth()/getHeight() method. so don't use this directly.
	 * but used in the initSize() method only.
	 */
	private Dimension size;

	/**
	 * constructor.
	 * @param binary base data
	 * @param format image format type
	 */
	public TFPicture(RoBinary binary, int format){
		// Only the reference is kept; changing binary or type after the size has been cached does
		// not update the cached size.
		this.binary = binary;
		this.type = format;
	}

	/**
	 * @return the image width.
	 */
	public final int getWidth() {
		// initSize must run first because size stays null until it has been computed once.
		initSize();
		return size.width;
	}

	/**
	 * @return the image height.
	 */
	public final int getHeight() {
		initSize();
		return size.height;
	}

	/**
	 * initialize the image size.
	 */
	private void initSize() {
		// The size is computed at most once per object, and a cached 100 by 100 fallback is kept
		// as well.
		if (size == null) {
			try {
				RoBinary binary;
				switch (type) {
				// Type 6 never reads the data and always reports 8 by 8.
				case 6 : {
					size = new Dimension(8, 8);
					break;
				}
				case 10 : {
					// PICT data stored without its 512 byte file header
					binary = this.binary;
					// For a 1000-byte body this builds a 1512-byte array, with the data at offsets
					// 512 to 1511 and the first 512 bytes as padding.
					byte[] bytes = new byte[binary.getSize() + 512];
					System.arraycopy(binary.getBytes(), 0, bytes, 512, binary.getSize());
					size = TFImageUtils.getPICTDimension(RoBinary.createByteArrayBinary(bytes));
					break;
				}
				default : {
					binary = this.binary;
					Dimension dimension;
					if (TFImageUtils.isPNG(binary)) {
						// IHDR chunk: length, type, width, height (big endian)
						int len0 = binary.get(8) & 0xff;
						int len1 = binary.get(9) & 0xff;
						int len2 = binary.get(10) & 0xff;
						int len3 = binary.get(11) & 0xff;
						if ((len0 | len1 | len2 | len3) < 0) {
							throw new EOFException();
						}
						if ((len0 << 24) + (len1 << 16) + (len2 << 8) + len3 != 13) {
							throw new IOException("Bad length for IHDR chunk!");
						}
						int type0 = binary.get(12) & 0xff;
						int type1 = binary.get(13) & 0xff;
						int type2 = binary.get(14) & 0xff;
						int type3 = binary.get(15) & 0xff;
						if ((type0 | type1 | type2 | type3) < 0) {
							throw new EOFException();
						}
						// "IHDR"
						if ((type0 << 24) + (type1 << 16) + (type2 << 8) + type3 != 1229472850) {
							throw new IOException("Bad type for IHDR chunk!");
						}
						int w0 = binary.get(16) & 0xff;
						int w1 = binary.get(17) & 0xff;
						int w2 = binary.get(18) & 0xff;
						int w3 = binary.get(19) & 0xff;
						if ((w0 | w1 | w2 | w3) < 0) {
							throw new EOFException();
						}
						// For example, bytes 00 00 01 F4 give 500.
						int width = (w0 << 24) + (w1 << 16) + (w2 << 8) + w3;
						int h0 = binary.get(20) & 0xff;
						int h1 = binary.get(21) & 0xff;
						int h2 = binary.get(22) & 0xff;
						int h3 = binary.get(23) & 0xff;
						if ((h0 | h1 | h2 | h3) < 0) {
							throw new EOFException();
						}
						int height = (h0 << 24) + (h1 << 16) + (h2 << 8) + h3;
						dimension = new Dimension(width, height);
					} else if (TFImageUtils.isGIF(binary)) {
						// GIF stores width and height little-endian; bytes 0x20 and 0x03 give
						// 0x0320, which is 800.
						int w0 = binary.get(6) & 0xff;
						int w1 = binary.get(7) & 0xff;
						if ((w0 | w1) < 0) {
							throw new EOFException();
						}
						int gifWidth = w0 + (w1 << 8) & 0xffff;
						int h0 = binary.get(8) & 0xff;
						int h1 = binary.get(9) & 0xff;
						if ((h0 | h1) < 0) {
							throw new EOFException();
						}
						int gifHeight = (h1 << 8) + h0 & 0xffff;
						dimension = new Dimension(gifWidth, gifHeight);
					} else if (TFImageUtils.isBMP(binary)) {
						// file size
						if ((binary.get(2) & 0xff | binary.get(3) & 0xff | binary.get(4) & 0xff
								| binary.get(5) & 0xff) < 0) {
							throw new EOFException();
						}
						// pixel data offset
						if ((binary.get(10) & 0xff | binary.get(11) & 0xff | binary.get(12) & 0xff
								| binary.get(13) & 0xff) < 0) {
							throw new EOFException();
						}
						// The info header size at offset 14 is little-endian, and the value 12
						// selects the older core header layout.
						int hs0 = binary.get(14) & 0xff;
						int hs1 = binary.get(15) & 0xff;
						int hs2 = binary.get(16) & 0xff;
						int hs3 = binary.get(17) & 0xff;
						if ((hs0 | hs1 | hs2 | hs3) < 0) {
							throw new EOFException();
						}
						int bmpWidth, bmpHeight;
						long imageHeaderSize = (hs0 + (hs1 << 8) + (hs2 << 16) + (hs3 << 24)) & 0xFFFFFFFFL;
						if (imageHeaderSize == 12l) {
							// core header: 16 bit width and height
							int w0 = binary.get(18) & 0xff;
							int w1 = binary.get(19) & 0xff;
							if ((w0 | w1) < 0) {
								throw new EOFException();
							}
							// The short cast makes core-header values above 32767 negative; bytes
							// FF FF give -1.
							short coreWidth = (short) (w0 + (w1 << 8));
							int h0 = binary.get(20) & 0xff;
							int h1 = binary.get(21) & 0xff;
							if ((h0 | h1) < 0) {
								throw new EOFException();
							}
							bmpHeight = (short) (h0 + (h1 << 8));
							bmpWidth = coreWidth;
						} else {
							int w0 = binary.get(18) & 0xff;
							int w1 = binary.get(19) & 0xff;
							int w2 = binary.get(20) & 0xff;
							int w3 = binary.get(21) & 0xff;
							if ((w0 | w1 | w2 | w3) < 0) {
								throw new EOFException();
							}
							// In the larger header, width and height are 32-bit signed
							// little-endian values at offsets 18 and 22.
							bmpWidth = w0 + (w1 << 8) + (w2 << 16) + (w3 << 24);
							int h0 = binary.get(22) & 0xff;
							int h1 = binary.get(23) & 0xff;
							int h2 = binary.get(24) & 0xff;
							int h3 = binary.get(25) & 0xff;
							if ((h0 | h1 | h2 | h3) < 0) {
								throw new EOFException();
							}
							// A negative height marks a top-down bitmap, so its absolute value
							// goes into the Dimension.
							bmpHeight = Math.abs((h3 << 24) + (h2 << 16) + (h1 << 8) + h0);
						}
						dimension = new Dimension(bmpWidth, bmpHeight);
					} else if (TFImageUtils.isJPEG(binary)) {
						dimension = TFImageUtils.parseJPEG(binary);
					} else if (TFImageUtils.isTIFF(binary)) {
						dimension = TFImageUtils.getTIFFDimension(binary);
					} else if (TFImageUtils.isWMF(binary)) {
						// The words at 6, 8, 10, 12 and 14 are read as signed 16-bit values: two
						// corner coordinates and a units-per-inch count; width and height are the
						// corner differences.
						short x1 = TFImageUtils.readWord(binary.get(6), binary.get(7));
						short y1 = TFImageUtils.readWord(binary.get(8), binary.get(9));
						int wmfWidth = TFImageUtils.readWord(binary.get(10), binary.get(11)) - x1;
						// A negative span is flipped to positive, and zero stays zero.
						if (wmfWidth <= 0) {
							wmfWidth *= -1;
						}
						int wmfHeight = TFImageUtils.readWord(binary.get(12), binary.get(13)) - y1;
						if (wmfHeight <= 0) {
							wmfHeight *= -1;
						}
						short inch = TFImageUtils.readWord(binary.get(14), binary.get(15));
						// A zero units-per-inch value avoids division and returns raw units;
						// otherwise, for example, a span of 2880 at 1440 per inch on a 96 dpi
						// screen gives 192 pixels.
						if (inch == 0) {
							dimension = new Dimension(wmfWidth, wmfHeight);
						} else {
							final int screenRes = TFToolkit.getScreenResolution();
							dimension = new Dimension((int) ((double) wmfWidth / inch * screenRes),
									(int) (screenRes * ((double) wmfHeight / inch)));
						}
					} else if (TFImageUtils.isEMF(binary)) {
						// The EMF frame rectangle spans offsets 8 to 23; width is right minus left
						// and height is bottom minus top, with no sign correction.
						final int frameLeft = TFImageUtils.readDWord(binary.get(8), binary.get(9), binary.get(10), binary.get(11));
						final int frameTop = TFImageUtils.readDWord(binary.get(12), binary.get(13), binary.get(14), binary.get(15));
						final int emfWidth = TFImageUtils.readDWord(binary.get(16), binary.get(17), binary.get(18), binary.get(19)) - frameLeft;
						final int emfHeight = TFImageUtils.readDWord(binary.get(20), binary.get(21), binary.get(22), binary.get(23)) - frameTop;
						dimension = new Dimension(emfWidth, emfHeight);
					} else {
						// Data matching no known header ends here, and the IOException leads to
						// the 100 by 100 fallback.
						if (!TFImageUtils.isPICT(binary)) {
							throw new IOException("Not supported image header!");
						}
						dimension = TFImageUtils.getPICTDimension(binary);
					}
					size = dimension;
					break;
				}
				}
			} catch (IOException e) {
				// EOFException is also an IOException and lands here; it is logged at debug level
				// only.
				TFLog.debug(TFLog.Category.COMMON, "init size failed.", e);
			}
			if (size == null) {
				size = new Dimension(100, 100);
			}
		}
	}
}
