/*
 * Turns a string into a constant of the given enum type by matching the name, ignoring case, for
 * parsing XML values. When no constant matches, or the string is null, the default is returned, or
 * a SAXException is thrown if no default was given.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;

import org.xml.sax.SAXException;

public class SimpleType implements Fragile {
	public static <T extends Enum<T>> T valueOf(Class<T> c, String s, T defaultEnum)
		throws SAXException {
		if (s != null) {
			T[] enums = c.getEnumConstants();
			for (int i = 0; i < enums.length; i++) {
				// For example, valueOf(ST_TargetMode.class, "external", null) returns External,
				// and "other" with a null default throws.
				if (enums[i].name().equalsIgnoreCase(s)) {
					return enums[i];
				}
			}
			if (defaultEnum == null) {
				throw new SAXException("invalid " + c.getSimpleName() + " value : " + s);
			} else {
				return defaultEnum;
			}
		} else {
			if (defaultEnum == null) {
				throw new SAXException(c.getSimpleName() + "'s null.");
			} else {
				return defaultEnum;
			}
		}
	}
}
