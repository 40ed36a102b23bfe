package com.tf.cvchart.doc.exception;

/**
 * Chart Exception
 * 
 *
 */
public class ChartException extends Exception {
	
	/**
	 * Default constructor
	 */
	public ChartException() {
		// Leaves the detail message null.
		super();
	}
	

	/**
	 * Constructor
	 * 
	 * @param message
	 *            special message
	 */
	public ChartException(String message) {
		// The message is kept as given, including null.
		super(message);
	}
}
