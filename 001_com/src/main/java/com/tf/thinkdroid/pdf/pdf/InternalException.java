/*
 * Unchecked exception that carries only a message string.
 */
package com.tf.thinkdroid.pdf.pdf;

final class InternalException extends RuntimeException
{
	private static final long serialVersionUID	= 1L;

	InternalException(String message)	{ super(message); }
}
