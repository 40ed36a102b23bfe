/*
 * Abstract VML rounded rectangle that exports with the v:roundrect tag and adds an arcsize
 * attribute taken from the shape's first adjust value.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * VML round-rect object
 */
public abstract class VmlRoundRect extends VmlShapeObject {

    /**
     * arc size
     */
    private double _arcSize;

    /**
     * constructor
     */
    public VmlRoundRect(IShape shape) {
        super(shape);
        tag = XML.Tag.v_roundrect;
        // The adjust value over 21600 is scaled by 65536 (1 << 16). For example 5400 gives 0.25
        // and then 16384, which getAttribute writes as arcsize="16384f".
        _arcSize = shape.getAdjustValue(0) / 21600.0 * (double) (1 << 16);
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[RoundRect:");
        sb.append(getString());
        sb.append("\n");
        sb.append("arcsize=" + _arcSize);
        sb.append("]");
        return sb.toString();
    }

    public String getAttribute() {
        StringBuffer sb = new StringBuffer();
        sb.append(" arcsize=\"" + Math.round(_arcSize) + "f\" ");
        return sb.toString();
    }
}
