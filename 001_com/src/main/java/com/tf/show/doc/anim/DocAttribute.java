package com.tf.show.doc.anim;

/**
 * An attribute of a {@link DocElement}: a name and a typed value.
 */
public final class DocAttribute implements Cloneable {

	private final String name;
	private Object value;

	public DocAttribute(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Uses the value's toString, so tm=0 gives tm="0"; a null value prints as "null".
		return name + "=\"" + value + "\"";
	}
}
