package com.tf.show.doc.anim;

/**
 * An element whose content is an object of the program rather than markup: a color (a DrawingML
 * color element) of a color animation.
 */
public class CustomElement extends DocElement {

	public CustomElement(String name) {
		super(name);
	}

	/**
	 * clone shares this object rather than copying it, so a copy and its source refer to the same
	 * object.
	 */
	public Object getObject() {
		return getCustomObject();
	}

	public void setObject(Object object) {
		setCustomObject(object);
	}
}
