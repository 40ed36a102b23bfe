package com.tf.common.util.algo;

import java.io.IOException;

/**
 * Base64 decoder for text as BASE64Encoder writes it; line breaks and other white space are
 * skipped.
 */
public class BASE64Decoder {

	public BASE64Decoder() {
	}

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			// The MIME decoder skips line separators and characters outside the alphabet, so
			// encoder output decodes as it is.
			return java.util.Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException("not Base64: " + e.getMessage(), e);
		}
	}
}
