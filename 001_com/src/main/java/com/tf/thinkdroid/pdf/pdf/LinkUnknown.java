/*
 * Wraps an action string without parsing it. getKind reports 7.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class LinkUnknown extends LinkAction {
	private String action;

	LinkUnknown(String action) {
		this.action = action;
	}

	public final int getKind() {
		return 7;
	}
}
