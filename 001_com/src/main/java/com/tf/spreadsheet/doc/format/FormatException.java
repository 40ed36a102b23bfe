package com.tf.spreadsheet.doc.format;

/**
 * A generic exception for common format problems
 */
public final class FormatException extends RuntimeException {

    /**
	 * Constructs a FormatException without a message.
	 */
	public FormatException() {
		// Unchecked, so format code can throw it without declaring it.
		super();
	}
	/**
	 * Constructs a FormatException with the given message.
     *
	 * @param s The string of the exception
	 */
	public FormatException(String s) {
		super(s);
	}
}
