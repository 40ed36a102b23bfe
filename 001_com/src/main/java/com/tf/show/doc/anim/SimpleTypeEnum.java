package com.tf.show.doc.anim;

/**
 * An enumeration of a PresentationML simple type; value() is the text written in the file. Each
 * such enum also has a static fromValue(String).
 */
public interface SimpleTypeEnum {
	/**
	 * Must be unique within each enum, since fromValue returns the first match.
	 */
	String value();
}
