package com.tf.common.util.algo;

/**
 * Base64 (RFC 2045 alphabet, with '=' padding, no line breaks) to and from byte arrays.
 */
public final class Base64 {

	private Base64() {
	}

	public static String byteArrayToBase64(byte[] a) {
		// The basic encoder writes no line breaks, so the result is one line.
		return java.util.Base64.getEncoder().encodeToString(a);
	}

	/**
	 * Decodes the text; white space in it is skipped. Throws IllegalArgumentException when it is
	 * not Base64.
	 */
	public static byte[] base64ToByteArray(String s) {
		// Line breaks from BASE64Encoder output are accepted here too.
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
