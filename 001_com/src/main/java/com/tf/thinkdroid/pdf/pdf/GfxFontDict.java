package com.tf.thinkdroid.pdf.pdf;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The fonts of a resource dictionary, made once and looked up by their resource name.
 */
final class GfxFontDict {
	private final Hashtable<String, GfxFont> fonts = new Hashtable<String, GfxFont>();

	/**
	 * fontDictRef is the reference of the /Font dictionary itself (null when it is direct). Fonts
	 * that cannot be made are left out with an error.
	 */
	GfxFontDict(XRef xref, PDFRef fontDictRef, PDFDict fontDict, OutputDev output, int maxProgressCount, int fontNestLevel) {
		int count = 0;
		for (Enumeration<?> e = fontDict.keys(); e.hasMoreElements();) {
			String tag = (String) e.nextElement();
			Object obj = fontDict.lookupNF(tag);
			PDFRef ref = null;
			if (obj instanceof PDFRef) {
				ref = (PDFRef) obj;
				obj = xref.fetch(ref);
			}
			if (!(obj instanceof PDFDict)) {
				PDFError.error(-1, "font resource is not a dictionary");
				continue;
			}
			// fonts given directly get a made-up id from the dictionary's reference and their slot
			if (ref == null) {
				// Example: the third direct font (count 2) in a /Font dictionary that is object 12
				// gets id (-13, 2). A negative number cannot clash with a real object number.
				// count skips entries that are not dictionaries but includes fonts makeFont
				// rejects.
				ref = new PDFRef(fontDictRef != null ? -1 - fontDictRef.num : -1, count);
			}
			GfxFont font = GfxFont.makeFont(xref, tag, ref, (PDFDict) obj);
			if (font != null) {
				fonts.put(tag, font);
			}
			count++;
			// Progress is reported for at most maxProgressCount fonts, whether or not they were
			// made.
			if (output != null && count <= maxProgressCount) {
				output.updateProgress(6, 1);
			}
		}
	}

	/**
	 * tag is the resource name as used in the content stream ("/F1").
	 */
	final GfxFont lookup(String tag) {
		return fonts.get(tag);
	}
}
