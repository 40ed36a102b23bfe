/*
 * Lists the two inset modes and maps text onto them through SimpleType.valueOf, with custom as the
 * fallback.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_InsetMode {
    auto,
    custom;
    
    public static ST_InsetMode constant(String value) throws SAXException {
        return SimpleType.valueOf(ST_InsetMode.class, value, custom);
    }
}
