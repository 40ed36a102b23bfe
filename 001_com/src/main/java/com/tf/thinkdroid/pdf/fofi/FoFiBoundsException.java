package com.tf.thinkdroid.pdf.fofi;

/**
 * Thrown when a font program is read past its end.
 */
public final class FoFiBoundsException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so only the font readers in this package can raise it.
	 */
	FoFiBoundsException() {
		super("read past the end of the font file");
	}
}
