/*
 * Unchecked, message-less exception, so callers need not declare it.
 */
package com.tf.cvcalc.filter;

public final class CVPasswordCheckException extends RuntimeException {
	// constructor
	public CVPasswordCheckException() {
		super();
	}
} // class
