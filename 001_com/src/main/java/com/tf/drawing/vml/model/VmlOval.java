/*
 * Abstract VML oval written with the v:oval tag; its fill, stroke and child elements come from
 * VmlShapeObject.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * VML oval object
 */
public abstract class VmlOval extends VmlShapeObject {

    /**
     * constructor
     */
    public VmlOval(IShape shape) {
        super(shape);
        tag = XML.Tag.v_oval;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[Oval:");
        sb.append(getString());
        sb.append("]");
        return sb.toString();
    }

    /**
     * No oval-specific attributes, so nothing extra is exported.
     */
    public String getAttribute() {
        return null;
    }
}
