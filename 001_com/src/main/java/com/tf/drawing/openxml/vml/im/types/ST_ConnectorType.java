/*
 * Lists four connector kinds and maps text onto them through SimpleType.valueOf, with straight as
 * the fallback argument.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_ConnectorType {
    none,
    straight,
    elbow,
    curved;
    
    public static ST_ConnectorType constant(String value) throws SAXException {
        return SimpleType.valueOf(ST_ConnectorType.class, value, straight);
    }
}
