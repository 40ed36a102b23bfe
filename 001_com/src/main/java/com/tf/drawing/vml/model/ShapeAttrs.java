package com.tf.drawing.vml.model;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * This class is to kept shape attributes
 *
 */
public final class ShapeAttrs {
	/**
	 * Boxed fields let the constructor's defaults be distinguished from null.
	 */
	Double                _opacity;
	Color                 _chromakey;
	/**
	 * Null means the attribute is omitted from the VML.
	 */
	Boolean               _stroke;              // don't set default value for checking undefined
	Color                 _strokeColor;
	Double                _strokeWeight;
	private Boolean       _fill;                // don't set default value for checking undefined
	Color                 _fillColor;
	private Boolean       _print;
	
	/**
	 * Constructor
	 */
	public ShapeAttrs(){
		_opacity = 1d;
		_chromakey = null;
		_strokeColor = Color.black;
		_strokeWeight = 0.75d;
		_fillColor = Color.white;
	}
	
	/**
	 * set fill flag of shape
	 * @param fill
	 */
	public final void setFill(boolean fill) {
		_fill = fill;
	}
	
	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final String toString () {
		return "(ShapeAttrs:opacity="+_opacity+",chromakey="+_chromakey+",stroke="+_stroke+",strokecolor="+_strokeColor+",strokeweight="+_strokeWeight+",fill="+_fill+",fillcolor="+_fillColor+",print="+_print+")";
	}

	/**
	 * Returns the VML string.
	 * 
	 * @return the value
	 */
	public final String toVml() {
		StringBuffer buf = new StringBuffer();
		// The weight is written with a decimal point whatever the default locale.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		// print chromakey
		if ( _chromakey!=null ) buf.append( " chromakey=\"" + VmlConvertUtil.convertColor(_chromakey) + "\"" );
		// print stroke
		if ( _stroke!=null ) buf.append( " stroked=\"" + _stroke + "\"" );
		// print stroke color
		if ( !Color.BLACK.equals( _strokeColor ) ) buf.append( " strokecolor=\"" + VmlConvertUtil.convertColor(_strokeColor) + "\"" );
		// print stroke weight
		if ( _strokeWeight.doubleValue() != 0.75d ) {
			buf.append( " strokeweight=\"" + nf.format( _strokeWeight ) + "pt\"" );
		}
		// print fill
		if ( _fill!=null ) buf.append( " filled=\"" + _fill + "\"" );
		// print fill color
		if ( !Color.white.equals( _fillColor ) ) buf.append( " fillcolor=\"" + VmlConvertUtil.convertColor(_fillColor) + "\"" );
		// print printer
		if ( _print!=null ) buf.append( " print=\"" + _print + "\"" );
		// Returns bare attributes with leading spaces, or an empty string when every value is
		// default.
		return buf.toString();
	}
}
