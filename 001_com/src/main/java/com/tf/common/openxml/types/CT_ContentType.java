/*
 * Abstract base that keeps one ST_ContentType, set by the constructor and replaceable through the
 * setter, for subclasses that attach it to something.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;

public abstract class CT_ContentType implements Fragile {
	private ST_ContentType contentType;

	public CT_ContentType(ST_ContentType contentType) {
		this.contentType = contentType;
	}

	public ST_ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ST_ContentType contentType) {
		this.contentType = contentType;
	}
}
