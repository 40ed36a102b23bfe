/*
 * Abstract VML rectangle written with the v:rect tag; its fill, stroke and child elements come
 * from VmlShapeObject.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * VML rect object
 */
public abstract class VmlRect extends VmlShapeObject {

    /**
     * constructor
     */
    public VmlRect(IShape shape) {
        super(shape);
        tag = XML.Tag.v_rect;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[Rect:");
        sb.append(getString());
        sb.append("]");
        return sb.toString();
    }

    /**
     * No rect-specific attributes, so nothing extra is exported.
     */
    public String getAttribute() {
        return null;
    }
}
