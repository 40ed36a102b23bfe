/*
 * Abstract VML line that exports with the v:line tag; its four end point coordinates start at 0
 * and are printed by toString.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * VML line object
 */
public abstract class VmlLine extends VmlShapeObject {

    //line end points
    public float _fromX = 0f;
    public float _fromY = 0f;
    public float _toX = 0f;
    public float _toY = 0f;

    /**
     * constructor
     */
    public VmlLine(IShape shape) {
        super(shape);
        tag = XML.Tag.v_line;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[Line:");
        sb.append(getString());
        sb.append("\n");
        sb.append("from=" + _fromX + "," + _fromY);
        sb.append(" to=" + _toX + "," + _toY);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Null means exportXML in VmlShapeObject adds no extra attribute text for lines.
     */
    public String getAttribute() {
        return null;
    }

}
