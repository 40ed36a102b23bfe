/*
 * Lists three horizontal alignments and maps text onto them through SimpleType.valueOf, with left
 * as the fallback.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_HrAlign {
    left,
    right,
    center;
    
    public static ST_HrAlign constant(String value) throws SAXException {
        return SimpleType.valueOf(ST_HrAlign.class, value, left);
    }
}
