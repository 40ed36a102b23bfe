package com.tf.common.net.login;

import java.io.IOException;

/**
 * A failed sign-in step, with the server's result code (1 to 4: the account was refused, 5: the
 * network failed, -1: unknown).
 */
public class TicketException extends IOException {

	private final int resCode;

	public TicketException(String message, int resCode) {
		super(message);
		// As an IOException it travels the same catch path as network failures.
		this.resCode = resCode;
	}

	public final int getResCode() {
		return resCode;
	}
}
