package com.tf.write.filter.rtf.util;

import com.tf.common.i18n.MSFontCharset;

import java.io.UnsupportedEncodingException;

/**
 * Code page helpers of the RTF reader.
 */
public final class CPGUtility {

	/** Charset used when none is given or the given one is unknown to Java. */
	public static final String DEFAULT_CHARSET = "Cp1252";

	private CPGUtility() {
	}

	/**
	 * @param fcharset an RTF/Windows font charset code (\fcharsetN)
	 * @return the Java charset name, or null when the code has none (DEFAULT, OEM, ...)
	 */
	public static String fontCharsetCode2JavaCharsetName(int fcharset) {
		return MSFontCharset.toJavaCharsetName(fcharset);
	}

	/**
	 * Decodes code page bytes. A null or unsupported charset decodes as Cp1252.
	 */
	public static String bytesToUnicode(byte[] bytes, String charset) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		if (charset != null) {
			try {
				return new String(bytes, charset);
			} catch (UnsupportedEncodingException e) {
				// fall through
			}
		}
		try {
			return new String(bytes, DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
		}
	}
}
