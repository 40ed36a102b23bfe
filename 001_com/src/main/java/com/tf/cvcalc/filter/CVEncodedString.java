package com.tf.cvcalc.filter;

import com.tf.base.TFLog;

import java.io.UnsupportedEncodingException;

/**
 * Holds a string together with the encoded bytes of each of its characters.
 */
public final class CVEncodedString {
	public String text;

	public byte[][] nativeBytes;

	private String encoding;

	public CVEncodedString(String str, String enc) {
		text = str;
		setEncoding(enc); // set the string in native encoding too
	}

	private void setEncoding(String enc) {
		encoding = enc;
		// store the bytes of each character in the given encoding
		// (platform default if no encoding is given)
		if (text != null) {
			// One entry per char, so a surrogate pair is encoded as two separate halves.
			nativeBytes = new byte[text.length()][];
			for (int i = 0; i < text.length(); ++i) {
				String str = "" + text.charAt(i);
				try {
					nativeBytes[i] = (enc == null) ? (str.getBytes()) : (str.getBytes(encoding));

				} catch (UnsupportedEncodingException e) {
					// On an unknown encoding the entry stays null and the other characters are
					// still encoded.
					TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
				}
			}
		}
	}
}// class
