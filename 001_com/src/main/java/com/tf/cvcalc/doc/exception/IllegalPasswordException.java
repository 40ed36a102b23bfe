/*
 * IOException subclass that only hands its message to the superclass.
 */
package com.tf.cvcalc.doc.exception;

import java.io.IOException;

public final class IllegalPasswordException
	extends IOException {

	public IllegalPasswordException(String s) {
		super(s);
	}
}
