package com.tf.thinkdroid.pdf.pdf;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * Document-level facts of an open PDF: page count and sizes, the document information
 * dictionary and the permissions of the security handler. CpdfRender adds rendering on top.
 */
public class CpdfInfo {
	/**
	 * Null once close has run; every method here except close reads it.
	 */
	PDFDoc doc;

	CpdfInfo(PDFDoc doc) {
		this.doc = doc;
	}

	public int getNumPages() {
		return doc.getNumPages();
	}

	/**
	 * Page numbers start at 1. Zero, negatives and numbers past the last page throw here rather
	 * than reaching the catalog.
	 */
	private Page page(int pageNum) throws BadPageNumException {
		if (pageNum < 1 || pageNum > doc.getNumPages()) {
			throw new BadPageNumException();
		}
		return doc.catalog.getPage(pageNum);
	}

	/**
	 * Only exactly 90 and 270 swap the axes. Every other value, including 0 and 180, keeps the box
	 * as stored.
	 */
	private static boolean isSideways(Page page) {
		int r = page.getRotate();
		return r == 90 || r == 270;
	}

	/**
	 * Width of the crop box in hundredths of a point, as the page is shown (rotation applied).
	 */
	public final int getPageWidth(int pageNum) throws BadPageNumException {
		Page page = page(pageNum);
		PDFRectangle box = page.attrs.cropBox;
		// A crop box from (0,0) to (61200,79200) with /Rotate 90 gives a width of 79200.
		return isSideways(page) ? box.y2 - box.y1 : box.x2 - box.x1;
	}

	/**
	 * Height of the crop box in hundredths of a point, as the page is shown (rotation applied).
	 */
	public final int getPageHeight(int pageNum) throws BadPageNumException {
		Page page = page(pageNum);
		PDFRectangle box = page.attrs.cropBox;
		return isSideways(page) ? box.x2 - box.x1 : box.y2 - box.y1;
	}

	public final int getPageRotation(int pageNum) throws BadPageNumException {
		return page(pageNum).getRotate();
	}

	/**
	 * A text entry of the information dictionary (key without the slash), or null.
	 */
	public final String getInfoString(String key) {
		// Works only on a CpdfRender instance; a plain CpdfInfo throws ClassCastException here.
		Object obj = ((CpdfRender) this).getInfoStringNF(key);
		return (obj instanceof String) ? (String) obj : null;
	}

	/**
	 * A date entry of the information dictionary, given as D:YYYYMMDDHHmmSSOHH'mm', or null when
	 * it is missing or malformed.
	 */
	public final GregorianCalendar getInfoDate(String key) {
		String s = getInfoString(key);
		if (s == null) {
			return null;
		}
		if (s.startsWith("D:")) {
			s = s.substring(2);
		}
		// Defaults for month, day, hour, minute and second, so "D:2010" gives January 1 at
		// 00:00:00.
		int[] f = {0, 1, 1, 0, 0, 0};
		int[] len = {4, 2, 2, 2, 2, 2};
		int p = 0;
		for (int i = 0; i < f.length; i++) {
			// Fields are read in order. The first short or non-digit field stops the loop and the
			// rest keep their defaults. Without a four-digit year the result is null.
			if (p + len[i] > s.length() || !digits(s, p, len[i])) {
				if (i == 0) {
					return null;
				}
				break;
			}
			f[i] = Integer.parseInt(s.substring(p, p + len[i]));
			p += len[i];
		}
		// Milliseconds east of UTC. "+05'30'" gives (5 * 60 + 30) * 60000 = 19800000. A 'Z' or a
		// missing sign leaves 0, which is UTC.
		int offset = 0;
		if (p < s.length()) {
			char sign = s.charAt(p);
			if ((sign == '+' || sign == '-') && p + 3 <= s.length() && digits(s, p + 1, 2)) {
				int hh = Integer.parseInt(s.substring(p + 1, p + 3));
				int mm = 0;
				int q = p + 3;
				// The apostrophe between hours and minutes is optional; the minutes are optional
				// as well.
				if (q < s.length() && s.charAt(q) == '\'') {
					q++;
				}
				if (q + 2 <= s.length() && digits(s, q, 2)) {
					mm = Integer.parseInt(s.substring(q, q + 2));
				}
				offset = (hh * 60 + mm) * 60000;
				if (sign == '-') {
					offset = -offset;
				}
			}
		}
		GregorianCalendar cal = new GregorianCalendar(new SimpleTimeZone(offset, "PDF"));
		// Clears all fields, including milliseconds, which would otherwise keep the current time.
		cal.clear();
		// Calendar months count from 0, so the parsed month 1 becomes 0.
		cal.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
		return cal;
	}

	/**
	 * Callers check first that start + n is within s.
	 */
	private static boolean digits(String s, int start, int n) {
		for (int i = start; i < start + n; i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Printing is allowed by permission bit 3, or with the owner password.
	 */
	public final boolean okToPrint() {
		// Bits are counted from 1, so bit 3 is mask 0x4. A document that is not encrypted allows
		// everything.
		return !doc.xref.encrypted || (doc.xref.permFlags & 0x4) != 0 || doc.xref.ownerPasswordOk;
	}

	/**
	 * Copying text is allowed by permission bit 5, or with the owner password.
	 */
	public final boolean okToExtractText() {
		return !doc.xref.encrypted || (doc.xref.permFlags & 0x10) != 0 || doc.xref.ownerPasswordOk;
	}

	/**
	 * Closes the document and its file; safe when nothing is open.
	 */
	public void close() {
		if (doc != null) {
			doc.close();
			doc = null;
		}
	}
}
