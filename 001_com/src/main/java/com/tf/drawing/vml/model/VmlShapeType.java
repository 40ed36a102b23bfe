/*
 * Builds a v:shapetype definition from an AutoShape: its type number, the default adjust values
 * for each adjust slot the shape defines, its path, and Formulas and Handles children.
 * getAttribute turns these into the id, o:spt, adj and path attributes.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.AutoShapeDefaults;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * VML shape-type object
 */
public class VmlShapeType extends VmlShapeObject {

    //spt attribute
    public int _spt;
    //adj attribute
    public int[] _adj;
    //path attribute
    public String _path;

    //shape lock
    private Lock _lock;

    /**
     * constructor
     */
    public VmlShapeType(IShape shape) {
        super(shape);
        tag = XML.Tag.v_shapetype;
        
        // The cast throws ClassCastException for any shape that is not an AutoShape.
        AutoShape aShape = (AutoShape) shape;
        
        // _spt stays 0 when the shape type is not defined, and o:spt is then written as 0.
        if(aShape.isDefined(AutoShape.SHAPE_TYPE) )
            _spt = aShape.getShapeType();
        
        int[] adj = new int[AutoShape.ADJUST_VALUES.length];
        for (int i=0; i < AutoShape.ADJUST_VALUES.length ; i++) {
            // Defined slots get the type's default value, not the shape's own value; undefined
            // slots stay 0.
            if(aShape.isDefined(AutoShape.ADJUST_VALUES[i]))
                adj[i] = AutoShapeDefaults.getDefaultAdjustValue(aShape.getShapeType(), i);
        }
        
        _adj = adj;

        if(this.shape instanceof AutoShape){
        	_path = VmlConvertUtil.convertPathString((AutoShape)this.shape);
        }
        

        addShapeElement(new Formulas(shape));
        addShapeElement(new Handles(shape));
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[ShapeType:");
        sb.append(getString());
        sb.append("\n");
        sb.append("adj=" + _adj);
        sb.append(",path=" + _path);
        sb.append(",lock=" + _lock);
        sb.append("]");
        return sb.toString();
    }

    public final boolean exportDefaultValues() {
        return true;
    }

    protected String getAttribute() {
        StringBuffer sb = new StringBuffer();
        // This id is what VmlShape's type attribute, "#_x0000_t" plus the type, refers to.
        sb.append("id=\"_x0000_t"+shape.getShapeType()+"\"");
        
        sb.append(" " + XML.Attribute.o_spt + "=\"" + _spt + "\"");

        // build adj string.
        String adjStr = null;
        String commas = "";
        // Zero adjust values are written as empty entries, so positions are kept. Trailing zero
        // values are left out.
        if( _adj[0] != 0 )
        	adjStr = ""+_adj[0];
        
        // For _adj {0, 5400, 0, 100}, adjStr starts null, becomes ",5400" at index 1 and
        // ",5400,,100" at index 3. All zeros leave it null, so no adj attribute is written.
        for( int i=1; i<_adj.length; i++ ){
        	commas += ",";
        	if( _adj[i] != 0 ) {
        		adjStr = (adjStr == null ? "" : adjStr) + commas + _adj[i];
        		commas = "";
        	}
        }
        
        if( adjStr != null )
        	sb.append(" adj=\"" + adjStr + "\"");

        // A null or empty path writes no path attribute.
        if(_path != null && !"".equals(_path)){
        	sb.append(" path=\"" + _path + "\"");
        }

        return sb.toString();
    }

    protected final String getClientAttribute() {
        return null;
    }

    protected final String getClientElement() {
        return null;
    }



}
