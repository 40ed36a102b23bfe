/*
 * Holds the VML attributes shared by every exported shape element and fills them from an IShape
 * model. The shape constructor builds a CoreAttrs and copies the id, coordinate space, wrap
 * polygon, rotation and flip into it and its StyleAttribute. Subclasses then produce the markup
 * through exportXML. The allow-overlap and allow-in-cell flags are plain state kept beside the
 * core attributes, and getString prints them.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;

import java.awt.Rectangle;

public abstract class AbstractVmlObject {
	
    /**
     * allowoverlap
     */
    protected boolean _allowoverlap = true;
    /**
     * allowincell
     */
    protected boolean _allowincell = true;
    /**
     * CoreAttrs
     */
    protected CoreAttrs _coreAttrs;
    /**
     * _lock
     */
    protected Lock _lock;
    /**
     * objectType
     */
    protected int _objectType;
    /**
     * wrap type string
     */
    public static final String WRAP_STR[] = {
    	"",
    	"none",
        "square",
        "tight",
        "through",
        "topAndBottom"
    };
    /**
     * wrap side string
     */
    public static final String SIDE_STR[] = {
    	"both",
    	"left",
        "right",
        "largest"
    };

	protected IShape shape;
    
   /**
    * Leaves shape and _coreAttrs null, so getCoreAttrs returns null and getStyleAttr throws until
    * something assigns _coreAttrs.
    */
   public AbstractVmlObject() {
	   
   }


/*****************************************************************************************************/
	   
	   public AbstractVmlObject(IShape shape) {
		   
		   this.shape = shape;
		   
			// exportDefaultValues is called here, during construction, so an override decides
			// whether CoreAttrs writes coordsize even at its 21600,21600 default.
			_coreAttrs = new CoreAttrs(exportDefaultValues());
			
			if(this.shape.isDefined(IShape.SHAPE_ID)){
			    // For example, shape ID 1025 gives the id "_x0000_s1025".
			    _coreAttrs._id = "_x0000_s" + this.shape.getShapeID();
			}
			
			if(this.shape.isDefined(IShape.COORDINATE_SPACE)){
				// Only the integer bounds of the coordinate rectangle are kept; its location
				// becomes coordorigin and its size becomes coordsize.
				Rectangle rect = this.shape.getCoordinateSpace().getCooridnateRectangle().getBounds();
				_coreAttrs._coordOrigin = rect.getLocation();
				_coreAttrs._coordSize = rect.getSize();
			}
			
			if(this.shape.isDefined(IShape.WRAP_POLYGON_VERTICES)){
				_coreAttrs._wrapCoords = this.shape.getWrapPolygonVertices();
			}
			
			final StyleAttribute style = _coreAttrs._style;

			if(this.shape.isDefined(IShape.ROTATION)){
			    // Rotation is scaled by 65536, so a rotation of 90 is stored as 5898240.
			    style.rotation = this.shape.getRotation()* 65536d;
			}
			
			// Both flips are tested first, because either single-flip branch would otherwise catch
			// that case and keep only one axis.
			if(this.shape.isFlipV() && this.shape.isFlipH()){
			    style.flip = "x y";
			} else if(this.shape.isFlipV()){
			    style.flip = "y";
			} else if(this.shape.isFlipH()){
			    style.flip = "x";
			}
	}


/*****************************************************************************************************/
    /**
     * getter
     * @return
     */
    public final CoreAttrs getCoreAttrs() {
        return _coreAttrs;
    }

    /**
     * getter
     * @return
     */
    public final StyleAttribute getStyleAttr() {
        return _coreAttrs._style;
    }

    /**
     * getter
     * @return
     */
    public final boolean isAllowOverlap() {
        return _allowoverlap;
    }

    /**
     * getter
     * @return
     */
    public final boolean isAllowincell() {
        return _allowincell;
    }

    /**
     * setter
     * @param allowoverlap
     */
    public final void setAllowOverlap(boolean allowoverlap) {
        _allowoverlap = allowoverlap;
    }

    /**
     * setter
     * @param allowincell
     */
    public final void setAllowincell(boolean allowincell) {
        _allowincell = allowincell;
    }

    public String toString() {
        return "[GroupElement:" + getString() + "]";
    }

    /**
     * to string for derived class.
     * @return
     */
    protected String getString() {
        StringBuffer b = new StringBuffer();
        b.append("objectType=").append(_objectType).append("\n");
        b.append(_coreAttrs).append("\n");
        b.append(_lock).append("\n");
        b.append("o:allowoverlap=").append(_allowoverlap).append(",");
        b.append("o:allowincell=").append(_allowincell);
        return b.toString();
    }
    
    /**
     * export XML
     * @return
     */
    public abstract String exportXML();
    
    /**
     * Returns false, so coordsize is left out when it matches its default; a subclass can override
     * this to force it out.
     */
    public boolean exportDefaultValues(){
    	return false;
    }
}
