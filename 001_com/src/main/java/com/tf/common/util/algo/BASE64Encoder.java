package com.tf.common.util.algo;

/**
 * Base64 encoder writing lines of bytesPerLine() input bytes (57 by default, so 76 characters),
 * each ended by a newline.
 */
public class BASE64Encoder {

	public BASE64Encoder() {
	}

	/**
	 * Input bytes per output line; a subclass may change it.
	 */
	protected int bytesPerLine() {
		return 57;
	}

	public String encode(byte[] data) {
		int perLine = bytesPerLine();
		StringBuilder sb = new StringBuilder();
		java.util.Base64.Encoder encoder = java.util.Base64.getEncoder();
		// Empty data leaves the loop unrun and gives "". With 57, a multiple of 3, '=' padding can
		// only end the last line.
		for (int off = 0; off < data.length; off += perLine) {
			// The last chunk takes what is left: 60 bytes give a line of 57 bytes and one of 3.
			int len = Math.min(perLine, data.length - off);
			byte[] line = new byte[len];
			System.arraycopy(data, off, line, 0, len);
			sb.append(encoder.encodeToString(line)).append('\n');
		}
		return sb.toString();
	}
}
