/*
 * Abstract VML shape that writes a v:shape element with type, adj and path attributes, preceded by
 * the matching v:shapetype definition read from the shape-type resource.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * VML shape object
 * 
 */
public abstract class VmlShape extends VmlShapeObject {

    //shape type(v:shape AttributeName=type)
    protected String _type;
    //adj(v:shape AttributeName=adj)
    protected String _adj;
    //path(v:shape AttributeName=path)
    protected String _path;

    /**
     * constructor
     */
    public VmlShape(IShape shape) {
        super(shape);
        tag = XML.Tag.v_shape;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[Shape:");
        sb.append(getString());
        sb.append("\n");
        sb.append("type=" + _type);
        sb.append(",adj=" + _adj);
        sb.append(",path=" + _path);
        sb.append("]");
        return sb.toString();
    }

    public String getAttribute() {
        StringBuffer sb = new StringBuffer();
        int shapeType = shape.getShapeType();
        // The value "#_x0000_t" plus the shape type points at the id that VmlShapeType writes;
        // type 0 gets no type reference.
        if (shapeType != 0) {
            sb.append(" type=\"#_x0000_t" + shape.getShapeType() + "\"");
        }

        StringBuffer adj = new StringBuffer();
        adj.append(" adj=\"");
        // Every adjust slot is written, zeros included, separated by commas and closed with a
        // quote. For three slots 0, 5400, 0 this gives adj="0,5400,0".
        for (int i = 0; i < IShape.ADJUST_VALUES.length; i++) {
            int val = shape.getAdjustValue(i);
            if (i < IShape.ADJUST_VALUES.length - 1) {
                adj.append(val + ",");
            } else {
                adj.append(val + "\"");
            }
        }

        // True whenever there is at least one adjust slot, since each slot adds text after the
        // prefix.
        if (adj.length() > " adj=\"".length()) {
            sb.append(adj);
        }

        if (shape instanceof AutoShape) {
            AutoShape autoShape = (AutoShape) shape;
            // The path is also kept in _path, which toString prints.
            _path = VmlConvertUtil.convertPathString(autoShape);
            if (_path != null) {
                sb.append(" path=\"" + _path + "\"");
            }
        }

        return sb.toString();
    }

    public final boolean exportDefaultValues() {
        return true;
    }

    public final String exportXML() {
        String shapetype = null;
        // The shape-type lookup returns an empty string when no entry matches, so in that case
        // only the shape element is written.
        if (shape.isDefined(IShape.SHAPE_TYPE) && shape.getShapeType() != 0) {
            shapetype = VmlShapetypeExporter.getShapetypeVML(shape.getShapeType());
        }

        return shapetype != null ? shapetype + super.exportXML() : super.exportXML();
    }
}
