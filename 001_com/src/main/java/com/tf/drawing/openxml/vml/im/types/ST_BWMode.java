/*
 * Enumerates black-and-white rendering modes and converts attribute text into one of these
 * constants.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_BWMode {
	color,
	auto,
	grayScale,
	lightGrayscale,
	inverseGray,
	grayOutline,
	highContrast,
	black,
	white,
	hide,
	undrawn,
	blackTextAndLines;

    /**
     * Delegates to SimpleType.valueOf, passing auto as the fallback constant.
     */
    public static ST_BWMode constant(String v)throws SAXException{
    	return SimpleType.valueOf(ST_BWMode.class, v, auto);
    }
}
