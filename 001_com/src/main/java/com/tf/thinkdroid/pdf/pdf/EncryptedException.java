package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when a PDF file is encrypted and the password did not open it (or its security handler
 * is not supported).
 */
public final class EncryptedException extends PDFException {

	private static final long serialVersionUID = 1L;

	/**
	 * The same message is used for a wrong password and for an unsupported handler.
	 */
	EncryptedException() {
		super("PDF file is encrypted and the password is missing or incorrect");
	}
}
