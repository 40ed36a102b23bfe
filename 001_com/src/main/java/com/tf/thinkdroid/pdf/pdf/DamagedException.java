package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when a PDF file is damaged and couldn't be repaired.
 */
public final class DamagedException extends PDFException {
	
	private static final long serialVersionUID = 1L;

    /**
     * Package-private constructor with a fixed message.
     */
    DamagedException() {
        super("PDF file is damaged and couldn't be repaired");
    }

}
