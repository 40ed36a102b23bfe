package com.tf.thinkdroid.pdf.pdf;

/**
 * Exception thrown for an invalid page number.
 *
 */
public final class BadPageNumException extends PDFException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The message is fixed and carries no page number.
	 */
	public BadPageNumException()
	{
		super("Invalid page number");
	}
}
