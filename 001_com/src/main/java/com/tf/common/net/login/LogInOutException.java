package com.tf.common.net.login;

/**
 * Thrown by a listener to stop a log-in or log-out.
 */
public class LogInOutException extends Exception {

	/**
	 * It is checked, so every before-hook must declare it and each log-in or log-out catches it.
	 */
	public LogInOutException(String message) {
		super(message);
	}
}
