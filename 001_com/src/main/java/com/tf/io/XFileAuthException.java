/*
 * A CustomIOException subtype that carries only a message string.
 */
package com.tf.io;

import com.tf.io.custom.CustomIOException;

public class XFileAuthException extends CustomIOException {

	private static final long serialVersionUID = -8851890264061946567L;

	public XFileAuthException(String s) {
		super(s);
	}
}
