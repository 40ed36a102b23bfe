package com.tf.common.util;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Helpers shared by the filters: zlib packing of pictures, the encoding of an XML part, number
 * parsing, roman numerals.
 */
public final class TFCommonUtil {

	private TFCommonUtil() {
	}

	/**
	 * Packs the whole binary with zlib (the form of compressed metafiles in Office files).
	 */
	public static RoBinary deflate(RoBinary input, DocumentSession session) throws IOException {
		return deflate(input, 0, session);
	}

	/**
	 * Packs the binary from offset on with zlib; the offset bytes before it (a file header the
	 * stored picture does not keep) are left out.
	 */
	public static RoBinary deflate(RoBinary input, int offset, DocumentSession session) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// DeflaterOutputStream writes the zlib form, header and checksum included.
		OutputStream out = new DeflaterOutputStream(bytes);
		InputStream in = input.createInputStream();
		try {
			long toSkip = offset;
			while (toSkip > 0) {
				long skipped = in.skip(toSkip);
				// skip may return 0 before the end; one read tells the end from a stall. An offset
				// past the end leaves nothing to pack.
				if (skipped <= 0) {
					if (in.read() < 0)
						break;
					skipped = 1;
				}
				toSkip -= skipped;
			}
			IoUtil.copy(in, out);
		} finally {
			in.close();
		}
		// Closing finishes the deflate stream; the bytes are taken only after it.
		out.close();
		return RoBinary.createRoBinary(session, bytes.toByteArray());
	}

	/**
	 * Unpacks a zlib binary into a binary of the session.
	 */
	public static RoBinary getInflatedBinary(RoBinary input, DocumentSession session) throws IOException {
		return RoBinary.createRoBinary(session, inflate(input));
	}

	/**
	 * Unpacks a zlib binary into memory.
	 */
	public static RoBinary extractToZip(RoBinary input) throws IOException {
		return RoBinary.createByteArrayBinary(inflate(input));
	}

	private static byte[] inflate(RoBinary input) throws IOException {
		// The data must carry the zlib header; raw deflate or gzip data fails with a ZipException
		// while reading.
		InputStream in = new InflaterInputStream(input.createInputStream());
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IoUtil.copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Whether the binary starts with the gzip signature 1F 8B.
	 */
	public static boolean isGZIP(RoBinary binary) {
		return binary.getSize() >= 2 && (binary.get(0) & 0xFF) == 0x1F && (binary.get(1) & 0xFF) == 0x8B;
	}

	/**
	 * The encoding of an XML part, from its byte order mark, else from the first bytes' layout, else
	 * from its XML declaration; UTF-8 when none tells. Reads the start of the stream.
	 */
	public static String getUTFEncoding(InputStream in) throws IOException {
		// Up to 128 bytes are consumed and not put back; the caller must reopen or reset the
		// stream before parsing it.
		byte[] head = new byte[128];
		int n = 0;
		int r;
		while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
			n += r;
		}
		if (n >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF)
			return "UTF-8";
		if (n >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF)
			return "UTF-16BE";
		if (n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE)
			return "UTF-16LE";
		if (n >= 2 && head[0] == 0 && head[1] == '<')
			return "UTF-16BE";
		if (n >= 2 && head[0] == '<' && head[1] == 0)
			return "UTF-16LE";
		String text = new String(head, 0, n, "ISO-8859-1");
		if (text.startsWith("<?xml")) {
			int end = text.indexOf("?>");
			// Cut at "?>" so an encoding word later in the document is not taken.
			String decl = end < 0 ? text : text.substring(0, end);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(decl);
			if (m.find())
				return m.group(1);
		}
		return "UTF-8";
	}

	/**
	 * Reads a number as XML writes it ("1.5", "-2E-3", "INF", "NaN").
	 */
	public static double parseDouble(String text) {
		String s = text.trim();
		if (s.equals("INF"))
			return Double.POSITIVE_INFINITY;
		if (s.equals("-INF"))
			return Double.NEGATIVE_INFINITY;
		return Double.parseDouble(s);
	}

	private static final char[] ROMAN_CHARS = { 'M', 'D', 'C', 'L', 'X', 'V', 'I' };

	private static final int[] ROMAN_VALUES = { 1000, 500, 100, 50, 10, 5, 1 };

	/**
	 * The number (0 to 3999) in roman numerals, in the forms of the spreadsheet function ROMAN: form
	 * 0 is classic (499 = CDXCIX); forms 1 to 4 allow ever shorter subtractive pairs (4 gives
	 * 499 = ID). Throws IllegalArgumentException for a number or form out of range.
	 */
	public static String roman(int num, int form) {
		// num up to 3999 keeps the thousands digit at 3 or below, so the subtractive branch and
		// index - 1 are never reached at M.
		if (num < 0 || num > 3999 || form < 0 || form > 4)
			throw new IllegalArgumentException("roman(" + num + ", " + form + ")");
		StringBuilder sb = new StringBuilder();
		int value = num;
		final int maxIndex = ROMAN_VALUES.length - 1;
		// index takes M, C, X and I; digit is the decimal digit of value at that power, 0 to 9.
		for (int i = 0; i <= maxIndex / 2; i++) {
			int index = 2 * i;
			int digit = value / ROMAN_VALUES[index];
			if (digit % 5 == 4) {
				// a subtractive pair: the smaller numeral is the widest the form allows
				int index2 = (digit == 4) ? index - 1 : index - 2;
				int steps = 0;
				// Each step moves the smaller numeral one down while the pair stays within value;
				// 499 in form 4 goes CD, LD, XD, VD, ID.
				while (steps < form && index < maxIndex) {
					steps++;
					if (ROMAN_VALUES[index2] - ROMAN_VALUES[index + 1] <= value) {
						index++;
					} else {
						steps = form;
					}
				}
				sb.append(ROMAN_CHARS[index]).append(ROMAN_CHARS[index2]);
				// value drops by the pair's worth: 499 - (500 - 1) = 0.
				value += ROMAN_VALUES[index];
				value -= ROMAN_VALUES[index2];
			} else {
				if (digit > 4) {
					sb.append(ROMAN_CHARS[index - 1]);
				}
				for (int k = 0; k < digit % 5; k++) {
					sb.append(ROMAN_CHARS[index]);
				}
				value %= ROMAN_VALUES[index];
			}
		}
		return sb.toString();
	}
}
