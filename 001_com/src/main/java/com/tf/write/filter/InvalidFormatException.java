/*
 * Checked exception for input whose format an importer can't accept.
 */
package com.tf.write.filter;

public final class InvalidFormatException extends Exception {
	
	public InvalidFormatException() {
		super();
	}
	
	public InvalidFormatException(String message) {
		super(message);
	}

}
