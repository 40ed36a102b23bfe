package com.tf.thinkdroid.pdf.pdf;

/**
 * Exception thrown when the catalog is invalid.
 *
 */
public final class BadCatalogException extends PDFException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so only code in this package throws it.
	 */
	BadCatalogException(String message)
	{
		super(message);
	}

}
