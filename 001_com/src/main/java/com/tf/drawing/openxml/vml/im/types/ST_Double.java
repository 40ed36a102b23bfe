/*
 * Parses a numeric string into a double, dividing by 65536 for an f or F suffix and by 100 for a %
 * suffix. Null input and unparsable text both raise SAXException.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.base.Fragile;

import org.xml.sax.SAXException;

public class ST_Double implements Fragile {
    
    public static double toDouble(String value) throws SAXException {
        if (value == null) {
            throw new SAXException("value not specified");
        }
        try {
            // Double.parseDouble accepts a trailing f itself, so "32768f" parses as 32768 and
            // returns 0.5; "50%" strips the sign and returns 0.5.
            if (value.endsWith("f") || value.endsWith("F")) {
                return Double.parseDouble(value) / 65536d;
            } else if (value.endsWith("%")) {
                return Double.parseDouble(value.substring(0,
                        value.lastIndexOf('%'))) / 100d;
            }
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new SAXException(e.getMessage(), e);
        }
    }
}
