package com.tf.common.imageutil;

import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.IOException;

/**
 * Recognises image formats by their signatures and reads picture sizes from their headers.
 */
public final class TFImageUtils {

	private TFImageUtils() {
	}

	private static boolean startsWith(RoBinary binary, int offset, int... signature) {
		// A null or too short binary simply does not match, so the format checks never read past
		// the end.
		if (binary == null || binary.getSize() < offset + signature.length) {
			return false;
		}
		for (int i = 0; i < signature.length; i++) {
			// The byte is masked to 0 to 255 so that it compares with signature values such as
			// 0xff.
			if ((binary.get(offset + i) & 0xff) != signature[i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean isJPEG(RoBinary binary) {
		return startsWith(binary, 0, 0xff, 0xd8);
	}

	public static boolean isGIF(RoBinary binary) {
		// Only "GIF8" is compared, so both GIF87a and GIF89a match.
		return startsWith(binary, 0, 'G', 'I', 'F', '8');
	}

	public static boolean isBMP(RoBinary binary) {
		return startsWith(binary, 0, 'B', 'M');
	}

	public static boolean isPNG(RoBinary binary) {
		return startsWith(binary, 0, 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a);
	}

	/**
	 * A windows metafile starts with the placeable header key, or with the standard header (type 1
	 * or 2, a header of 9 words).
	 */
	public static boolean isWMF(RoBinary binary) {
		return startsWith(binary, 0, 0xd7, 0xcd, 0xc6, 0x9a)
				|| startsWith(binary, 0, 0x01, 0x00, 0x09, 0x00) || startsWith(binary, 0, 0x02, 0x00, 0x09, 0x00);
	}

	/**
	 * An enhanced metafile starts with a header record (type 1) whose signature " EMF" is at byte
	 * 40.
	 */
	public static boolean isEMF(RoBinary binary) {
		// The type word alone also starts other data, so " EMF" at byte 40 must match too.
		return startsWith(binary, 0, 0x01, 0x00, 0x00, 0x00) && startsWith(binary, 40, 0x20, 0x45, 0x4d, 0x46);
	}

	public static boolean isTIFF(RoBinary binary) {
		return startsWith(binary, 0, 'I', 'I', 0x2a, 0x00) || startsWith(binary, 0, 'M', 'M', 0x00, 0x2a);
	}

	/**
	 * A PICT file has a 512 byte header, then the picture size word and the picture frame; version
	 * 2 pictures go on with the version opcode 0x0011 and 0x02ff, version 1 with 0x1101.
	 */
	public static boolean isPICT(RoBinary binary) {
		// 522 is the 512 byte header plus the 2 byte size word and the 8 byte frame.
		return startsWith(binary, 522, 0x00, 0x11, 0x02, 0xff) || startsWith(binary, 522, 0x11, 0x01);
	}

	/** Reads a little-endian word. */
	public static short readWord(byte b0, byte b1) {
		return (short) ((b0 & 0xff) | ((b1 & 0xff) << 8));
	}

	/** Reads a little-endian double word. */
	public static int readDWord(byte b0, byte b1, byte b2, byte b3) {
		return (b0 & 0xff) | ((b1 & 0xff) << 8) | ((b2 & 0xff) << 16) | ((b3 & 0xff) << 24);
	}

	private static int bigEndianWord(RoBinary binary, int offset) {
		return ((binary.get(offset) & 0xff) << 8) | (binary.get(offset + 1) & 0xff);
	}

	/**
	 * Reads the size from the picture frame (top, left, bottom, right, big-endian words) after the
	 * 512 byte header.
	 */
	public static Dimension getPICTDimension(RoBinary binary) throws IOException {
		// 522 bytes cover the header, the size word and the four frame words up to byte 521.
		if (binary.getSize() < 522) {
			throw new IOException("PICT data too short");
		}
		// The casts keep negative coordinates: a top of -10 and a bottom of 90 give a height of
		// 100.
		short top = (short) bigEndianWord(binary, 514);
		short left = (short) bigEndianWord(binary, 516);
		short bottom = (short) bigEndianWord(binary, 518);
		short right = (short) bigEndianWord(binary, 520);
		return new Dimension(right - left, bottom - top);
	}

	/**
	 * Reads the size from the first start-of-frame marker.
	 */
	public static Dimension parseJPEG(RoBinary binary) throws IOException {
		int size = binary.getSize();
		// Starts after the start-of-image marker FF D8.
		int pos = 2;
		while (pos + 4 <= size) {
			if ((binary.get(pos) & 0xff) != 0xff) {
				throw new IOException("Bad JPEG marker at " + pos);
			}
			int marker = binary.get(pos + 1) & 0xff;
			if (marker == 0xff) {
				// fill byte
				pos++;
				continue;
			}
			// SOI, TEM and RST0 to RST7 stand alone and have no length field.
			if (marker == 0xd8 || marker == 0x01 || (marker >= 0xd0 && marker <= 0xd7)) {
				pos += 2;
				continue;
			}
			int length = bigEndianWord(binary, pos + 2);
			// C4, C8 and CC lie in the frame marker range but are not frames.
			boolean sof = marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc;
			if (sof) {
				if (pos + 9 > size) {
					break;
				}
				// After the marker come a 2 byte length and a 1 byte precision, then the height
				// and the width.
				int height = bigEndianWord(binary, pos + 5);
				int width = bigEndianWord(binary, pos + 7);
				return new Dimension(width, height);
			}
			// The segment length counts its own two bytes but not the two marker bytes.
			pos += 2 + length;
		}
		throw new IOException("No JPEG frame header");
	}

	/**
	 * Reads the image width (tag 256) and length (tag 257) of the first image file directory.
	 */
	public static Dimension getTIFFDimension(RoBinary binary) throws IOException {
		// "II" means little-endian; any other first byte is read as "MM".
		boolean little = (binary.get(0) & 0xff) == 'I';
		// Byte 4 holds the offset of the first directory; its first 2 bytes are the entry count.
		int ifd = tiffInt(binary, 4, 4, little);
		int count = tiffInt(binary, ifd, 2, little);
		int width = -1;
		int height = -1;
		for (int i = 0; i < count; i++) {
			// Entries are 12 bytes each and follow the 2 byte count.
			int entry = ifd + 2 + i * 12;
			if (entry + 12 > binary.getSize()) {
				break;
			}
			int tag = tiffInt(binary, entry, 2, little);
			int type = tiffInt(binary, entry + 2, 2, little);
			// A SHORT value (type 3) sits in the first two bytes of the value field; any other
			// type is read as 4 bytes.
			int value = type == 3 ? tiffInt(binary, entry + 8, 2, little) : tiffInt(binary, entry + 8, 4, little);
			if (tag == 256) {
				width = value;
			} else if (tag == 257) {
				height = value;
			}
		}
		if (width < 0 || height < 0) {
			throw new IOException("No TIFF image size");
		}
		return new Dimension(width, height);
	}

	private static int tiffInt(RoBinary binary, int offset, int length, boolean little) throws IOException {
		// Offsets outside the data throw IOException rather than reading out of range.
		if (offset < 0 || offset + length > binary.getSize()) {
			throw new IOException("TIFF offset out of range: " + offset);
		}
		int value = 0;
		for (int i = 0; i < length; i++) {
			int b = binary.get(offset + i) & 0xff;
			value |= little ? b << (8 * i) : b << (8 * (length - 1 - i));
		}
		return value;
	}
}
