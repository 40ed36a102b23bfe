/*
 * Base type for hyperlink actions, plus static helpers that build the concrete actions from PDF
 * objects. parseAction chooses a subclass from the /S name of an action dictionary. parseDest
 * wraps a bare destination in a go-to action. getFileSpecName turns a file specification into a
 * name and rewrites it as a Windows path when os.name starts with "Windows".
 */
package com.tf.thinkdroid.pdf.pdf;

/**
* Represents an action on an PDF hyperlink.
*/
public abstract class LinkAction {

	static String getFileSpecName(Object fs) throws SyntaxException {
		String name;
		boolean winAbsPath = false;
		String s = System.getProperty("os.name");
		if (s != null && s.startsWith("Windows"))
			winAbsPath = true;
		StringBuffer name1 = null;
		if (fs instanceof PDFString) {
			name1 = new StringBuffer(((PDFString)fs).str);
		} else if (fs instanceof PDFDict) {
			Object obj;
			if (winAbsPath)
				obj = ((PDFDict)fs).lookup("/DOS");
			else
				obj = ((PDFDict)fs).lookup("/Unix");
			// If the platform-specific entry is absent or not a PDFString, /F is used instead. A
			// spec with none of them, or an input of any other type, throws SyntaxException.
			if (!(obj instanceof PDFString))
				obj = ((PDFDict)fs).lookup("/F");
			if (obj instanceof PDFString) {
				name1 = new StringBuffer(((PDFString)obj).str);
			}
		}
		if (name1 == null)
			throw new SyntaxException("Illegal file spec in link");

		if (winAbsPath) {
			int skipLen, i;
			skipLen = 0;
			// "/c/dir/f" becomes "c:/dir/f". "//host/x" loses one slash. "/host/x" becomes
			// "\\host/x" when a later unescaped slash exists. skipLen keeps the rewritten prefix
			// out of the loop below.
			if (name1.charAt(0) == '/') {
				if (name1.length() >= 2 && name1.charAt(1) == '/') {
					name1.deleteCharAt(0);
					skipLen = 0;
				} else if (name1.length() >= 2 && ((name1.charAt(1) >= 'a' && name1.charAt(1) <= 'z') ||
				                                   (name1.charAt(1) >= 'A' && name1.charAt(1) <= 'Z')) &&
				           (name1.length() == 2 || name1.charAt(2) == '/')) {
					name1.setCharAt(0, name1.charAt(1));
					name1.setCharAt(1, ':');
					skipLen = 2;
				} else {
					for (i = 2; i < name1.length(); ++i) {
						if (name1.charAt(i-1) != '\\' && name1.charAt(i) == '/')
							break;
					}
					if (i < name1.length()) {
						name1.setCharAt(0, '\\');
						name1.insert(0, '\\');
						skipLen = 2;
					} else {
						skipLen = 0;
					}
				}
			}
			// Each remaining '/' becomes '\', while an escaped slash "\/" drops the backslash and
			// keeps the '/', so "a\/b/c" becomes "a/b\c".
			for (i = skipLen; i < name1.length(); ++i) {
				if (name1.charAt(i) == '/') {
					name1.setCharAt(i, '\\');
				} else if (name1.charAt(i) == '\\' && i+1 < name1.length() &&
				           name1.charAt(i+1) == '/') {
					name1.deleteCharAt(i);
				}
			}
		}
		name = name1.toString();
		return name;
	}
	static LinkAction parseAction(Object obj, String baseURI) throws SyntaxException {
		LinkAction action;

		if (!(obj instanceof PDFDict))
			throw new SyntaxException("Bad annotation action");
		PDFDict obj3 = (PDFDict)obj;
		
		obj = obj3.lookup("/S");
		// Names are compared with ==, so a match needs the looked-up value to be the same String
		// instance as the literal; equal text is not enough.
		if (obj == "/GoTo") {
			Object dest = obj3.lookup("/D");
			// A bad /GoTo destination gives a null action instead of an exception; the other
			// action kinds let SyntaxException propagate.
			try {
				action = new LinkGoTo(dest);
			} catch (SyntaxException e) {
				action = null;
			}
		} else if (obj == "/GoToR") {
			Object fileName = obj3.lookup("/F");
			Object dest = obj3.lookup("/D");
			action = new LinkGoToR(fileName, dest);
		} else if (obj == "/Launch") {
			action = new LinkLaunch(obj3);
		} else if (obj == "/URI") {
			Object uri = obj3.lookup("/URI");
			action = new LinkURI(uri, baseURI);
		} else if (obj == "/Named") {
			obj = obj3.lookup("/N");
			action = new LinkNamed(obj);
		} else if (obj == "Movie") {
			Object movie = obj3.lookup("/Annot");
			Object title = obj3.lookup("/T");
			action = new LinkMovie(movie, title);
		} else if (obj instanceof String && ((String)obj).startsWith("/")) {
			action = new LinkUnknown(((String)obj).substring(1));
		} else {
			throw new SyntaxException("Bad annotation action");
		}
		return action;
	}

	static LinkAction parseDest(Object obj) throws SyntaxException {
		LinkAction action;
		
		action = new LinkGoTo(obj);
		return action;
	}

	/** The kind of the action. */
	public abstract int getKind();
}
