/*
 * Captures one shape's shadow settings from its ShadowFormat and serializes them as a VML shadow
 * element. The constructor copies a property only when the format reports it defined, so the field
 * defaults stay otherwise, and toVml writes an attribute only where a value differs from those
 * defaults. The six-slot matrix is encoded slot by slot, and an off shadow makes toVml return
 * null.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * This class is to kept one of the shape elements.
 * 
 */
public final class Shadow implements ShapeElement {

	// the constant variables
	public static final String[] SHADOW_STR = { "single", "double", "perspective", "3", "4", "emboss" };
	
	/**
	 * Baseline transform that toVml compares against; each instance starts from its own clone, so
	 * writes into _matrix leave this shared array unchanged.
	 */
	public static double[]       DEFAULT_MATRIX = { 1d, 0d, 0d, 1d, 0d, 0d };

	// the shadow variables
	protected String           _id;
	protected boolean          _shadow           = true;                //on
	/**
	 * Index into SHADOW_STR; 0 is left out of the VML.
	 */
	protected int              _type             = 0;                   //type
	private   boolean          _obscured;                               //obscured	
	protected Color            _color            = Color.GRAY;          //color
	protected float            _opacity          = 1f;                  //opacity

	//default values
	protected Point            DEFAULT_OFFSET    = new Point(2, 2);
	/**
	 * Starts as the very DEFAULT_OFFSET object; toVml uses equals, so any offset equal to (2, 2)
	 * is omitted, whether or not it was set.
	 */
	protected Point            _offset           = DEFAULT_OFFSET;      //offset
	protected Color            DEFAULT_COLOR2    = new Color(203,203,203);
	protected Color            _color2           = DEFAULT_COLOR2;      //color2
	protected Point            DEFAULT_OFFSET2   = new Point(0, 0);
	protected Point            _offset2          = DEFAULT_OFFSET2;     //offset2
	protected Point2D          DEFAULT_ORIGIN	 = new Point2D.Double(0,0);
	protected Point2D          _origin			 = DEFAULT_ORIGIN;      //origin
	/**
	 * Slots 0 to 3 hold the scale terms xx, yx, xy, yy and slots 4 and 5 the perspective x and y,
	 * in the order the constructor fills them.
	 */
	public    double[]         _matrix           = DEFAULT_MATRIX.clone();      //matrix
	
	/**
	 * Constructor.
	 * 
	 * @param shape IShape
	 */
	public Shadow (IShape shape) {
		ShadowFormat shadowFormat= shape.getShadowFormat();
		
		// On/off and type are copied unconditionally; every other property below keeps its field
		// default unless the format marks it defined.
		_shadow  = shadowFormat.isShadowed();
		_type    = shadowFormat.getType();
		
		if (shadowFormat.isDefined(ShadowFormat.COLOR)) {
			_color = shadowFormat.getColor().toRGBColor(shape);
		}
		if (shadowFormat.isDefined(ShadowFormat.OPACITY)) {
			_opacity = (float) shadowFormat.getOpacity();
		}
		if (shadowFormat.isDefined(ShadowFormat.OFFSET_X) || shadowFormat.isDefined(ShadowFormat.OFFSET_Y)) {
			// Setting either axis replaces both. Integer division by 12700 truncates toward zero,
			// so 38100 becomes 3 and 19050 becomes 1; toVml writes the result with a pt suffix.
			_offset   = new Point(shadowFormat.getOffsetX() / 12700, 
					              shadowFormat.getOffsetY() / 12700);
		}
		if (shadowFormat.isDefined(ShadowFormat.SECOND_COLOR)) {
			_color2   = shadowFormat.getSecondColor().toRGBColor(shape);
		}
		if (shadowFormat.isDefined(ShadowFormat.SECOND_OFFSET_X) || shadowFormat.isDefined(ShadowFormat.SECOND_OFFSET_Y)) {
			_offset2  = new Point(shadowFormat.getSecondOffsetX() / 12700, 
					              shadowFormat.getSecondOffsetY() / 12700);
		}
		if (shadowFormat.isDefined(ShadowFormat.ORIGIN_X) || shadowFormat.isDefined(ShadowFormat.ORIGIN_Y)) {
			// Origin is stored unscaled as doubles.
			_origin   = new Point2D.Double(shadowFormat.getOriginX(),shadowFormat.getOriginY());
		}
		
		if (shadowFormat.isDefined(ShadowFormat.SCALE_X_TO_X)){
			_matrix[0] = shadowFormat.getScaleXToX();
		}
		if (shadowFormat.isDefined(ShadowFormat.SCALE_Y_TO_X)){
			_matrix[1] = shadowFormat.getScaleYToX();
		}
		if (shadowFormat.isDefined(ShadowFormat.SCALE_X_TO_Y)){
			_matrix[2] = shadowFormat.getScaleXToY();
		}
		if (shadowFormat.isDefined(ShadowFormat.SCALE_Y_TO_Y)){
			_matrix[3] = shadowFormat.getScaleYToY();
		}
		if (shadowFormat.isDefined(ShadowFormat.PERSPECTIVE_X)){
			_matrix[4] = shadowFormat.getPerspectiveX();
		}
		if (shadowFormat.isDefined(ShadowFormat.PERSPECTIVE_Y)){
			_matrix[5] = shadowFormat.getPerspectiveY();
		}
	}
	
	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final String getId() {
		return _id;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final boolean isShadow() {
		return _shadow;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getType() {
		return _type;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final Color getColor() {
		return _color;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final float getOpacity() {
		return _opacity;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final Point2D getOffset() {
		return _offset;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final Color getColor2() {
		return _color2;
	}
	
	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final Point getOffset2() {
		return _offset2;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final Point2D getOrigin() {
		return _origin;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final double[] getMatrix() {
		// Returns the instance's own array, so a caller's changes show up in later toVml output.
		return _matrix;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final String toString () {
		return "[Shadow:id="+_id+",on="+_shadow+",type="+_type+",obscured="+_obscured+",color="+_color+",opacity="+_opacity+",offset="+_offset+",color2="+_color2+",offset2="+_offset2+",origin="+_origin+",matrix="+_matrix+"]";
	}
	
	/**
	 * To vml
	 */
	public final String toVml() {
		// Each attribute is appended only when it differs from its default, so a shadow with all
		// defaults yields a bare element.
		StringBuffer buf = new StringBuffer();
		buf.append("<"+XML.Tag.v_shadow);	
		if ( _id!=null ) 
			buf.append(" id=\""+_id+"\"");		
		// Only the true value is ever written for on.
		if ( _shadow ) 
			buf.append(" on=\""+_shadow+"\"");
		if ( _type!=0 ) 
			buf.append(" type=\""+SHADOW_STR[_type]+"\"");
		if ( !Color.GRAY.equals(_color) ) 
			buf.append(" color=\""+VmlConvertUtil.convertColor(_color)+"\"");
		// Opacity is scaled by 65536, rounded and given an f suffix: 0.5 gives 32768f.
		if ( _opacity!=1f ) 
			buf.append(" opacity=\""+Math.round(_opacity*65536)+"f\"");
		if ( !DEFAULT_OFFSET.equals(_offset) ) 
			buf.append(" offset=\""+_offset.x+"pt,"+_offset.y+"pt\"");
		if ( !DEFAULT_COLOR2.equals(_color2) ) 
			buf.append(" color2=\""+VmlConvertUtil.convertColor(_color2)+"\"");
		if ( !DEFAULT_OFFSET2.equals(_offset2) ) 
			buf.append(" offset2=\""+_offset2.x+"pt,"+_offset2.y+"pt\"");
		if ( !DEFAULT_ORIGIN.equals(_origin) ) 
			buf.append(" origin=\""+_origin.getX()+","+_origin.getY()+"\"");
		if ( !Arrays.equals( _matrix, DEFAULT_MATRIX ) ){
			buf.append(" matrix=\"");
			// Every slot leaves a comma, but only non-default slots get a value, so a changed
			// first entry of 0.5 gives 32768.0f followed by five commas once the trailing one is
			// dropped.
			for( int i = 0; i < _matrix.length; i++ ){
				if( DEFAULT_MATRIX[i] != _matrix[i] ){
					if( i <= 3 ){
						buf.append(_matrix[i] * 65536 + "f");
					}else{
						// Perspective slots are divided by 256 instead: 512 is written as 2.0.
						buf.append( _matrix[i] / 256 );
					}
				}
				buf.append( "," );
			}
			// drop the trailing separator
			buf.deleteCharAt( buf.length() - 1 );
			buf.append( "\"" );
		}
		buf.append(">").append("</"+XML.Tag.v_shadow+">");		
		// Callers get null for a shadow that is off, even though the markup was built.
		return _shadow ?buf.toString() :null;
	}
}
