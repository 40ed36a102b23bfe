/*
 * Checked exception that carries only a text message and adds no state.
 */
package com.tf.thinkdroid.pdf.pdf;

final class SyntaxException extends Exception {
	private static final long serialVersionUID = 1L;

	SyntaxException(String message)
	  {
	    super(message);
	  }
}
