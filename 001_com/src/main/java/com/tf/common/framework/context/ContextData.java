package com.tf.common.framework.context;

/**
 * A value kept in a document's or a module's context; persistence marks the values that are
 * saved with the module's settings.
 */
public class ContextData {

	public Object value;

	public boolean persistence;

	public ContextData(Object value) {
		this(value, false);
	}

	public ContextData(Object value, boolean persistence) {
		this.value = value;
		this.persistence = persistence;
	}
}
