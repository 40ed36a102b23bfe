/*
 * Represents a launch link action that names a file to open. It takes the file from /F when
 * present, otherwise from the /F entry of a required /Unix dictionary, which may also supply
 * parameters from /P. getKind reports 3.
 */
package com.tf.thinkdroid.pdf.pdf;

final class LinkLaunch extends LinkAction {
	private String fileName;
	private String params;

	LinkLaunch(PDFDict actionDict) throws SyntaxException {
		params = null;
		Object obj = actionDict.lookup("/F");
		if (obj != null) {
			fileName = LinkAction.getFileSpecName(obj);
		} else {
			obj = actionDict.lookup("/Unix");
			// A missing /F together with a missing or non-dictionary /Unix entry leaves nothing to
			// launch, so construction fails.
			if (!(obj instanceof PDFDict)) {
				throw new SyntaxException("Bad launch-type link action");
			}
			PDFDict unixDict = (PDFDict) obj;
			fileName = getFileSpecName(unixDict.lookup("/F"));
			Object obj2 = unixDict.lookup("/P");
			if (obj2 instanceof PDFString) {
				params = ((PDFString) obj2).str;
			} 
		}
	}

	public final int getKind() {
		return 3;
	}
}
