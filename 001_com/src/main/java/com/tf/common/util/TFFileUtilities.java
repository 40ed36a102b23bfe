package com.tf.common.util;

import com.seltatec.io.RoBinary;

import java.util.Locale;

/**
 * Tests on the content of files.
 */
public final class TFFileUtilities {

	/**
	 * How far into the file the start of an HTML document is looked for.
	 */
	private static final int HTML_SNIFF_LENGTH = 1024;

	private TFFileUtilities() {
	}

	/**
	 * Whether the binary holds an HTML document: after an optional UTF-8 byte order mark, white
	 * space, an XML declaration and comments, it opens with &lt;!DOCTYPE html or &lt;html.
	 */
	public static boolean isHtml(RoBinary binary) {
		int size = Math.min(binary.getSize(), HTML_SNIFF_LENGTH);
		if (size <= 0)
			return false;
		String head;
		try {
			// ISO-8859-1 gives one char per byte, so the UTF-8 byte order mark reads as three
			// chars; Locale.ENGLISH keeps lowercasing independent of the default locale.
			head = new String(binary.copyToBytes(0, size), "ISO-8859-1").toLowerCase(Locale.ENGLISH);
		} catch (java.io.UnsupportedEncodingException e) {
			return false;
		}
		int i = head.startsWith("\u00ef\u00bb\u00bf") ? 3 : 0;
		while (i < head.length()) {
			char c = head.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (head.startsWith("<?", i)) {
				int end = head.indexOf("?>", i);
				// An unclosed declaration or comment, or one running past the first 1024 bytes,
				// gives false.
				if (end < 0)
					return false;
				i = end + 2;
			} else if (head.startsWith("<!--", i)) {
				int end = head.indexOf("-->", i);
				if (end < 0)
					return false;
				i = end + 3;
			} else {
				return head.startsWith("<!doctype html", i) || head.startsWith("<html", i);
			}
		}
		return false;
	}
}
