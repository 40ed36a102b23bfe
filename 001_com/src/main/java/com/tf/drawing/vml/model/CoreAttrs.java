package com.tf.drawing.vml.model;

import java.awt.Dimension;
import java.awt.Point;

/*-[ fields/s ELEMENT ]---*/

/**
 * This class manages core VML attributes, which control the appearance behavior of VML elements as type of <b>ShapeElement</b>
 */
public final class CoreAttrs {
	public String _id = null;  	                // unique identifier for element
    private String _class = null; 	            // class of element
    public StyleAttribute _style = null;   	    // style attribute
    public String _title = null;   				// title for ToolTip
    public String _href = null;   				// hyperlinks
    public String _target = null;   			// target for hyperlinks
    public String _alt = null;   				// alternative text

    /**
     * These defaults are per-instance objects. toVml compares with equals, so assigning a new but
     * equal Dimension or Point still counts as default and is omitted.
     */
    private final Dimension DEFAULT_COORDSIZE = new Dimension(21600, 21600);
    public Dimension _coordSize = DEFAULT_COORDSIZE;    				// size of the coordinate space

    private final Point DEFAULT_COORDORIGIN = new Point(0, 0); 
    public Point _coordOrigin = DEFAULT_COORDORIGIN;   				// coordinate origin

    public Point[] _wrapCoords = null;   			// paired coordinates that mark the vertices of a polygon for layout of wrapped text 

    boolean exportDefaultValues = false;
    
/*-[ ELEMENT ]---*/
    /**
     * @param exportDefaultValues if true, export the default value when some value is not defined.
     */
    public CoreAttrs(boolean exportDefaultValues) {
    	_style = new StyleAttribute();
    	this.exportDefaultValues = exportDefaultValues;
    }

/*-[ public/s ]---*/
    public final String toString() {
        return "(CoreAttrs:id=" + _id + ",class=" + _class + ",style=" + _style + ",title=" + _title + ",href=" + _href + ",target=" + _target +
                ",alt=" + _alt + ",coordSize=" + _coordSize + ",coordOrigin=" + _coordOrigin + ",wrapCoords=" + _wrapCoords + ")";
    }

    /**
     * export VML
     * 
     * @return
     */
    public final String toVml() {
        StringBuffer coreBuff = new StringBuffer();
        // Attribute values are concatenated as they are, with no XML escaping, so callers must not
        // store quotes or markup in these fields.
        if (_id != null) {coreBuff.append(" id=\"" + _id + "\"");}
        if (_class != null) {coreBuff.append(" class=\"" + _class + "\"");}
        if (_title != null) {coreBuff.append(" title=\"" + _title + "\"");}
        if (_href != null) {coreBuff.append(" href=\"" + _href + "\"");}
        if (_target != null) {coreBuff.append(" target=\"" + _target + "\"");}
        if (_alt != null) {coreBuff.append(" alt=\"" + _alt + "\"");}
        if (_style != null) {coreBuff.append(" style=\"" + _style.toVml() + "\"");}
        // coordorigin is written only when it differs from 0,0. coordsize is also written at its
        // default when exportDefaultValues is set.
        if (!DEFAULT_COORDORIGIN.equals(_coordOrigin)) {coreBuff.append(" coordorigin=\"" + _coordOrigin.x + "," + _coordOrigin.y + "\"");}
        if(exportDefaultValues || !DEFAULT_COORDSIZE.equals(_coordSize)){
        	coreBuff.append(" coordsize=\"" + _coordSize.width + "," + _coordSize.height + "\"");
        }
        
        // A null or empty array writes no wrapCoords attribute. Otherwise each vertex is written
        // as "x y " with a trailing space, so {(1,2),(3,4)} gives "1 2 3 4 ".
        if ((_wrapCoords != null) && (_wrapCoords.length != 0)) {
            coreBuff.append(" wrapCoords=\"");
            for (int i = 0; i < _wrapCoords.length; i++) {
                coreBuff.append(_wrapCoords[i].x + " " + _wrapCoords[i].y + " ");
            }
            coreBuff.append("\"");
        }        
        return coreBuff.toString();
    }
}
