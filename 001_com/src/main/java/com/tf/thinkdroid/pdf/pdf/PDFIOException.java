/*
 * Unchecked exception carrying a message; constructed only within this package.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PDFIOException extends RuntimeException 
{
	private static final long serialVersionUID = 1L;
	PDFIOException( String msg ) {
		super( msg );
	}
}
