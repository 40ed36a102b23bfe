package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * The document catalog: the page tree flattened into a list, the named destinations, the
 * outline, the interactive form and the base URI.
 */
final class Catalog {
	private final XRef xref;
	Vector<Page> pages = new Vector<Page>();
	private final Vector<PDFRef> pageRefs = new Vector<PDFRef>();
	private Object dests;		// the /Dests dictionary (PDF 1.1)
	private Object nameTree;	// the /Names /Dests name tree (PDF 1.2)
	String baseURI;
	Object outline;
	PDFDict acroForm;

	Catalog(XRef xref) throws SyntaxException {
		this.xref = xref;

		Object catDict = (xref.root != null) ? xref.fetch(xref.root) : null;
		if (!(catDict instanceof PDFDict)) {
			throw new SyntaxException("Catalog object is wrong type");
		}
		PDFDict dict = (PDFDict) catDict;

		// read the page tree
		Object pagesDict = dict.lookup("/Pages");
		// Only the root /Pages dictionary is checked here; nested nodes are checked in
		// readPageTree.
		if (!(pagesDict instanceof PDFDict)) {
			throw new SyntaxException("Top-level pages object is wrong type");
		}
		readPageTree((PDFDict) pagesDict, null, 0);
		if (pages.size() == 0) {
			throw new SyntaxException("Document has no pages");
		}

		dests = dict.lookup("/Dests");
		Object names = dict.lookup("/Names");
		if (names instanceof PDFDict) {
			nameTree = ((PDFDict) names).lookup("/Dests");
		}

		// base URI for relative links
		Object uri = dict.lookup("/URI");
		if (uri instanceof PDFDict) {
			Object base = ((PDFDict) uri).lookup("/Base");
			if (base instanceof PDFString) {
				baseURI = ((PDFString) base).str;
			}
		}

		outline = dict.lookup("/Outlines");
		Object form = dict.lookup("/AcroForm");
		acroForm = (form instanceof PDFDict) ? (PDFDict) form : null;
	}

	/**
	 * Adds the leaves below pagesDict; a /Kids entry that is not an array, or a kid of the wrong
	 * type, is an error. Loops in the tree are cut by a depth limit.
	 */
	private void readPageTree(PDFDict pagesDict, PageAttrs attrs, int depth) throws SyntaxException {
		// A /Kids cycle would otherwise recurse without end; the whole catalog fails rather than
		// keeping a partial list.
		if (depth > 100) {
			throw new SyntaxException("Page tree is too deep");
		}
		PageAttrs attrs1 = new PageAttrs(attrs, pagesDict);
		Object kids = pagesDict.lookup("/Kids");
		if (!(kids instanceof PDFArray)) {
			throw new SyntaxException("Kids object (page " + (pages.size() + 1) + ") is wrong type");
		}
		PDFArray kidsArr = (PDFArray) kids;
		for (int i = 0; i < kidsArr.getLength(); ++i) {
			Object kid = kidsArr.get(i);
			if (!(kid instanceof PDFDict)) {
				throw new SyntaxException("Kid object (page " + (pages.size() + 1) + ") is wrong type");
			}
			PDFDict kidDict = (PDFDict) kid;
			// A kid counts as a page if it is typed /Page, or if it has neither /Type nor /Kids.
			if (kidDict.is("/Page") || (kidDict.get("/Type") == null && kidDict.lookup("/Kids") == null)) {
				// getNF keeps the unresolved reference so findPage can match it. A direct page
				// object gets (-1, -1) so that pages and pageRefs stay the same length and share
				// indices.
				Object kidRef = kidsArr.getNF(i);
				PDFRef ref = (kidRef instanceof PDFRef) ? (PDFRef) kidRef : new PDFRef(-1, -1);
				PageAttrs attrs2 = new PageAttrs(attrs1, kidDict);
				// The number is taken before the add, so pages are numbered 1..n in tree order.
				Page page = new Page(xref, pages.size() + 1, ref, kidDict, attrs2);
				pages.addElement(page);
				pageRefs.addElement(ref);
			} else {
				readPageTree(kidDict, attrs1, depth + 1);
			}
		}
	}

	/**
	 * Pages are numbered from 1.
	 */
	final Page getPage(int i) {
		// Page 1 is element 0. An out-of-range number throws from Vector.elementAt.
		return pages.elementAt(i - 1);
	}

	/**
	 * The number (from 1) of the page with this object reference, or 0.
	 */
	final int findPage(PDFRef ref) {
		for (int i = 0; i < pageRefs.size(); ++i) {
			PDFRef r = pageRefs.elementAt(i);
			if (r.num == ref.num && r.gen == ref.gen) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Looks a named destination up in /Dests, then in the name tree. Returns null when it is
	 * missing or malformed.
	 */
	final LinkDest findDest(String name) {
		Object obj = null;
		if (dests instanceof PDFDict) {
			// The /Dests keys are names, so a leading slash is added when the name lacks one.
			obj = ((PDFDict) dests).lookup(name.startsWith("/") ? name : ("/" + name).intern());
		}
		if (obj == null && nameTree instanceof PDFDict) {
			obj = findDestInTree((PDFDict) nameTree, name, 0);
		}
		// A destination may be a dictionary that holds the array under /D.
		if (obj instanceof PDFDict) {
			obj = ((PDFDict) obj).lookup("/D");
		}
		if (obj instanceof PDFArray) {
			try {
				return new LinkDest((PDFArray) obj);
			} catch (SyntaxException e) {
				PDFError.error(-1, e.getMessage());
				return null;
			}
		}
		// The name was found, but its value is neither an array nor a dictionary with one.
		if (obj != null) {
			PDFError.error(-1, "Bad named destination value");
		}
		return null;
	}

	private Object findDestInTree(PDFDict tree, String name, int depth) {
		// Guards against cycles in the name tree. Past this depth the name is treated as missing.
		if (depth > 50) {
			return null;
		}
		// Name tree keys are strings without the slash.
		String key = name.startsWith("/") ? name.substring(1) : name;
		Object names = tree.lookup("/Names");
		if (names instanceof PDFArray) {
			PDFArray a = (PDFArray) names;
			// Entries are key/value pairs. An unpaired trailing key is ignored.
			for (int i = 0; i + 1 < a.getLength(); i += 2) {
				Object k = a.get(i);
				if (k instanceof PDFString && ((PDFString) k).str.equals(key)) {
					return a.get(i + 1);
				}
			}
		}
		Object kids = tree.lookup("/Kids");
		if (kids instanceof PDFArray) {
			PDFArray a = (PDFArray) kids;
			for (int i = 0; i < a.getLength(); ++i) {
				Object kid = a.get(i);
				if (kid instanceof PDFDict) {
					Object limits = ((PDFDict) kid).lookup("/Limits");
					// Kids whose /Limits exclude the key are skipped. Kids without two string
					// limits are searched anyway.
					if (limits instanceof PDFArray && ((PDFArray) limits).getLength() == 2) {
						Object lo = ((PDFArray) limits).get(0);
						Object hi = ((PDFArray) limits).get(1);
						if (lo instanceof PDFString && hi instanceof PDFString
								&& (key.compareTo(((PDFString) lo).str) < 0 || key.compareTo(((PDFString) hi).str) > 0)) {
							continue;
						}
					}
					Object res = findDestInTree((PDFDict) kid, name, depth + 1);
					if (res != null) {
						return res;
					}
				}
			}
		}
		return null;
	}
}
