package com.tf.common.net.login;

import java.util.HashMap;

/**
 * The outcome of a log-in or log-out, with named attributes such as "errorCode"; "success" holds
 * whether it succeeded.
 */
public class LoginEvent {

	private final AbstractLogin source;

	private final HashMap<String, Object> attributes = new HashMap<String, Object>();

	public LoginEvent(AbstractLogin source, boolean success) {
		this.source = source;
		// setAttribute("success", ...) can overwrite this; wasSuccess is true only for
		// Boolean.TRUE.
		attributes.put("success", success);
	}

	public final AbstractLogin getSource() {
		return source;
	}

	public final boolean wasSuccess() {
		return Boolean.TRUE.equals(attributes.get("success"));
	}

	public final Object getAttribute(String name) {
		return attributes.get(name);
	}

	public final void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
