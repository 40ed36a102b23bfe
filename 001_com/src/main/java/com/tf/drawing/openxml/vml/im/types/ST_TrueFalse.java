/*
 * Parses a strict true/false string into an enum whose constants each return the matching boolean
 * from toDrawingValue.
 */
package com.tf.drawing.openxml.vml.im.types;

import org.xml.sax.SAXException;

public enum ST_TrueFalse {
    True {
        @Override
        public final boolean toDrawingValue() {
            return true;
        }
    },
    False {
        @Override
        public final boolean toDrawingValue() {
            return false;
        }
    };

    public abstract boolean toDrawingValue();

    /**
     * Only the exact lowercase strings "t", "true", "f" and "false" are accepted; null, "True" or
     * "1" raise SAXException.
     */
    public static ST_TrueFalse constant(String value) throws SAXException {
        if (value != null) {
            if (value.equals("f") || value.equals("false")) {
                return False;
            }
            if (value.equals("t") || value.equals("true")) {
                return True;
            }
        }
        throw new SAXException("invalid ST_TrueFalse value : " + value);
    }
}
