/*
 * A PDFException subtype carrying a message, with a package-private constructor.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class OpenFileException extends PDFException {
	private static final long serialVersionUID = 1L;
	
	OpenFileException(String errMsg) {
		super(errMsg);
	}
}
