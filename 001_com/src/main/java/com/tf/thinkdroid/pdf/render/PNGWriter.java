package com.tf.thinkdroid.pdf.render;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes image rows as a PNG file so the platform decoder can make a bitmap of them. One
 * component with a palette gives an indexed image, three components an RGB image, one without
 * a palette a gray image. A mask is a 1-bit image painted in the palette colour where its bits
 * are 1 (0 with invert), transparent elsewhere.
 */
public final class PNGWriter {
	private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a};

	private final int width;
	private final int height;
	private final int bits;
	private final int nComps;

	public PNGWriter(int width, int height, int bits, int nComps) {
		this.width = width;
		this.height = height;
		this.bits = bits;
		this.nComps = nComps;
	}

	/**
	 * data holds len bytes: packed rows, or (compressed) a zlib stream whose rows already start
	 * with PNG filter bytes. alpha is unused here and may be null.
	 */
	public final void writePNG(DataOutputStream out, byte[] data, int len, boolean compressed, byte[] palette,
			byte[] alpha, boolean mask, boolean invert) throws IOException {
		int colorType;
		byte[] plte = null;
		byte[] trns = null;
		if (mask) {
			// Two-entry palette: the colour sits at index 1 (index 0 with invert). tRNS makes that
			// entry opaque and the other transparent.
			colorType = 3;
			plte = new byte[6];
			System.arraycopy(palette, 0, plte, invert ? 0 : 3, 3);
			trns = invert ? new byte[] {(byte) 0xff, 0} : new byte[] {0, (byte) 0xff};
		} else if (nComps == 1 && palette != null) {
			colorType = 3;
			// No more entries than the bit depth can index: bits 4 with a 768-byte palette gives
			// 16.
			int n = Math.min(palette.length / 3, 1 << bits);
			plte = new byte[n * 3];
			System.arraycopy(palette, 0, plte, 0, plte.length);
		} else if (nComps == 3) {
			colorType = 2;
		} else {
			colorType = 0;
		}

		out.write(SIGNATURE);

		ByteArrayOutputStream ihdr = new ByteArrayOutputStream(13);
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(width);
		d.writeInt(height);
		d.writeByte(bits);
		d.writeByte(colorType);
		// Deflate compression, standard filtering, no interlace.
		d.writeByte(0);
		d.writeByte(0);
		d.writeByte(0);
		writeChunk(out, "IHDR", ihdr.toByteArray());
		if (plte != null) {
			writeChunk(out, "PLTE", plte);
		}
		if (trns != null) {
			writeChunk(out, "tRNS", trns);
		}

		byte[] idat;
		if (compressed) {
			idat = new byte[len];
			System.arraycopy(data, 0, idat, 0, len);
		} else {
			// Example: width 10 with 3 components at 8 bits gives 30 bytes. One component at 1 bit
			// gives 2.
			int rowBytes = (width * nComps * bits + 7) / 8;
			byte[] raw = new byte[(rowBytes + 1) * height];
			int p = 0;
			for (int y = 0; y < height; ++y) {
				// Each row starts with filter type 0, meaning the row bytes are stored unchanged.
				raw[p++] = 0;
				int off = y * rowBytes;
				// Rows past the end of data stay zero.
				int n = Math.max(0, Math.min(rowBytes, len - off));
				if (n > 0) {
					System.arraycopy(data, off, raw, p, n);
				}
				p += rowBytes;
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream(raw.length / 2 + 64);
			byte[] buf = new byte[8192];
			while (!deflater.finished()) {
				int n = deflater.deflate(buf);
				z.write(buf, 0, n);
			}
			deflater.end();
			idat = z.toByteArray();
		}
		writeChunk(out, "IDAT", idat);
		writeChunk(out, "IEND", new byte[0]);
		out.flush();
	}

	private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("ISO-8859-1");
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		// The CRC covers the type and data, not the length.
		out.writeInt((int) crc.getValue());
	}
}
