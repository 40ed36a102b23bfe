/*
 * Tests whether an XML attribute is present in a SAX attribute list, returning false when the list
 * is null.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;

import org.xml.sax.Attributes;

public abstract class ComplexType implements Fragile {
	public static boolean isDefined(String uri, String localName, Attributes attrs) {
		if (attrs == null) {
			return false;
		} else if (uri == null) {
			// With no namespace, Attributes.getValue(String) matches the qualified name, so a
			// prefixed attribute must be passed with its prefix.
			return attrs.getValue(localName) != null;
		} else {
			return attrs.getValue(uri, localName) != null;
		}
	}
}
