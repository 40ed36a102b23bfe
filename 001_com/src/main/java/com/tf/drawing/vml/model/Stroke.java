/*
 * Captures one shape's line settings from its LineFormat and serializes them as a VML stroke
 * element. The constructor copies each property only when the format reports it defined, so the
 * field initializers act as defaults, and toVml writes an attribute only for values that differ
 * from those defaults. Integer style codes are turned into VML names by indexing the static string
 * tables, with the fill type using Fill's table. When nothing differs, toVml returns null instead
 * of an empty element.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;

/**
 * This class is to kept the stroke.
 * 
 */
public final class Stroke implements ShapeElement {
	// the constant variables
	public static final String[] JOIN_STR    = { "bevel", "miter", "round" };
	/**
	 * Indexed by _endCap; code 2, flat, is the default and is omitted from the VML.
	 */
	public static final String[] CAP_STR     = { "round", "square", "flat" };
	/**
	 * Indexed by _dashStyle. Slots 1, 3, 4 and 5 are empty strings, so those codes write dashstyle
	 * with an empty value.
	 */
	public static final String[] DASH_STR    = { "solid", "", "1 1", "", "", "", 
											   "dash", "longDash", "dashDot", "longDashDot", "longDashDotDot" };
	/**
	 * Shared by start and end arrowheads; code 0, none, is omitted.
	 */
	public static final String[] ARROW_STR   = { "none", "block", "classic", "diamond", "oval", "open" };
	/**
	 * Indexed by _lineStyle, the compound style code; 0, single, is omitted.
	 */
	public static final String[] STYLE_STR   = { "single", "thinthin", "thickthin", "thinthick", "thickbetweenthin" };
	/**
	 * Indexed by the arrowhead width codes, and LENGTH_STR below by the length codes; in both,
	 * code 1 is medium and is omitted.
	 */
	public static final String[] WIDTH_STR   = { "narrow", "medium", "wide" };
	public static final String[] LENGTH_STR  = { "short", "medium", "long" };
	
	// the stroke variables
	private String               _id;
	/**
	 * Set only through setSrc and written verbatim as the src attribute.
	 */
	private String               _src;
	/**
	 * Always overwritten by the constructor from isStroked.
	 */
	private boolean              _stroke              = true;
	/**
	 * Kept as the double from getWidth; 1 when the format leaves width undefined.
	 */
	private double               _weight              = 1;
	private Color                _color               = Color.black;
	private Color                _color2              = Color.white;
	private float                _opacity             = 1f;
	private int                  _lineStyle           = 0;
	/**
	 * 8 is the omitted default; toVml compares against the same literal, so the two must change
	 * together.
	 */
	private float                _miterLimit          = 8f; //default 8
	/**
	 * Index 2 in JOIN_STR, round, which toVml treats as the default.
	 */
	private int                  _joinStyle           = 2;
	/**
	 * Index 2 in CAP_STR, flat.
	 */
	private int                  _endCap              = 2;
	private int                  _dashStyle           = 0;
	/**
	 * Index into Fill.FILL_STR, not a table of this class.
	 */
	private int                  _fillType            = 0;
	/**
	 * The constructor leaves this and the next field at their initial values; toVml omits auto and
	 * true.
	 */
	private String               _imageSize           = "auto";
	private boolean              _imageAlignShape     = true;
	private int			_startArrow          = 0;
	/**
	 * Every arrow width and length starts at 1, matching the default toVml omits.
	 */
	private int			_startArrowWidth     = 1;
	private int			_startArrowLength    = 1;
	private int			_endArrow            = 0;
	private int			_endArrowWidth       = 1;
	private int			_endArrowLength      = 1;
	
	/**
	 * Constructor.
	 * 
	 * @param shape IShape
	 */
	public Stroke(IShape shape) {
		LineFormat lineFormat = shape.getLineFormat();
		
		// Stroked state is copied unconditionally; every other property keeps its initializer
		// unless the format marks it defined.
		_stroke        = lineFormat.isStroked();
		
		if (lineFormat.isDefined(LineFormat.WIDTH)) {
			_weight        = lineFormat.getWidth();	// is double.
		}
		if (lineFormat.isDefined(LineFormat.COLOR)) {
			// Colors are resolved to RGB with the shape passed as context.
			_color         = lineFormat.getColor().toRGBColor(shape); 
		}
		if (lineFormat.isDefined(LineFormat.SECOND_COLOR)) {
			_color2        = lineFormat.getSecondColor().toRGBColor(shape); 
		}
		if (lineFormat.isDefined(LineFormat.OPACITY)) {
			// Opacity and miter limit arrive as doubles and are narrowed to float.
			_opacity       = (float) lineFormat.getOpacity();
		}
		if (lineFormat.isDefined(LineFormat.COMPOUND_STYLE)) {
			_lineStyle     = lineFormat.getCompoundStyle();
		}
		if (lineFormat.isDefined(LineFormat.MITER_LIMIT)) {
			_miterLimit    = (float) lineFormat.getMiterLimit();
		}
		if (lineFormat.isDefined(LineFormat.JOIN_STYLE)) {
			_joinStyle     = lineFormat.getJoinStyle();
		}
		if (lineFormat.isDefined(LineFormat.END_CAP_STYLE)) {
			_endCap        = lineFormat.getEndCapStyle();
		}
		if (lineFormat.isDefined(LineFormat.DASH_STYLE)) {
			_dashStyle     = lineFormat.getDashStyle();
		}
		if (lineFormat.isDefined(LineFormat.TYPE)) {
			_fillType      = lineFormat.getType();
		}
		if (lineFormat.isDefined(LineFormat.START_ARROW_HEAD)) {
			_startArrow       = lineFormat.getStartArrowHead();
		}
		if (lineFormat.isDefined(LineFormat.START_ARROW_WIDTH)) {
			_startArrowWidth  = lineFormat.getStartArrowWidth();
		}
		if (lineFormat.isDefined(LineFormat.START_ARROW_LENGTH)) {
			_startArrowLength = lineFormat.getStartArrowLength();
		}
		if (lineFormat.isDefined(LineFormat.END_ARROW_HEAD)) {
			_endArrow         = lineFormat.getEndArrowHead();
		}
		if (lineFormat.isDefined(LineFormat.END_ARROW_WIDTH)) {
			_endArrowWidth    = lineFormat.getEndArrowWidth();
		}
		if (lineFormat.isDefined(LineFormat.END_ARROW_LENGTH)) {
			_endArrowLength   = lineFormat.getEndArrowLength();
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
	public final boolean isStroke() {
		return _stroke;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final double getWeight() {
		return _weight;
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
	public final float getOpacity() {
		return _opacity;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getStyle() {
		// Returns the compound line style code, the index toVml uses into STYLE_STR.
		return _lineStyle;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final float getMiterLimit() {
		return _miterLimit;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getJoinStyle() {
		return _joinStyle;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getEndCap() {
		return _endCap;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getDashStyle() {
		return _dashStyle;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getFillType() {
		return _fillType;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final String getImageSize() {
		return _imageSize;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final boolean isImageAlignShape() {
		return _imageAlignShape;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getStartArrow() {
		return _startArrow;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getStartArrowWidth() {
		return _startArrowWidth;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getStartArrowLength() {
		return _startArrowLength;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getEndArrow() {
		return _endArrow;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getEndArrowWidth() {
		return _endArrowWidth;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final int getEndArrowLength() {
		return _endArrowLength;
	}
	
	/**
	 * set the source string.
	 * 
	 * @param src String
	 */
	public final void setSrc(String src) {
		_src = src;
	}
	
	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final String toString () {
		return "[Stroke:"
					+",id="+_id
					+",on="+_stroke
					+",weight="+_weight
					+",color="+_color
					+",color2="+_color2
					+",opacity="+_opacity
					+",style="+_lineStyle
					+",miterlimit="+_miterLimit
					+",joinstyle="+_joinStyle
					+",endcap="+_endCap
					+",dashstyle="+_dashStyle
					+",filltype="+_fillType
					+",src="+_src
					+",imagesize="+_imageSize
					+",imagealignshape="+_imageAlignShape
					+",startarrow="+_startArrow
					+",startarrowwidth="+_startArrowWidth
					+",startarrowlength="+_startArrowLength
					+",endarrow="+_endArrow
					+",endarrowwidth="+_endArrowWidth
					+",endarrowlength="+_endArrowLength
				+"]";
	}
	
	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final String toVml() {
		// Attributes are collected first so an all-default stroke can be detected by an empty
		// buffer; each starts with a space so it can follow the tag name directly.
		StringBuilder buf = new StringBuilder();
		
		if (_id != null) { 
			buf.append(" id=\""+_id+"\"");
		}

		// on is written only when false, since true is the default.
		if ( !_stroke ) {
			buf.append(" on=\""+_stroke+"\""); 
		}

		if ( !Color.white.equals(_color2) ) {
			buf.append(" color2=\""+VmlConvertUtil.convertColor(_color2)+"\"");
		}
		
		// Opacity is written as the raw float, 0.5 as 0.5, unlike the 65536-scaled form Shadow
		// uses.
		if ( _opacity!=1.f ) {
			buf.append(" opacity=\""+_opacity+"\"");
		}
		
		if ( _miterLimit !=8f) {
			buf.append(" miterlimit=\""+_miterLimit+"\"");
		}
		
		if( _joinStyle!=2) {
			// Style codes index the tables directly, so a code outside a table's range throws
			// ArrayIndexOutOfBoundsException; a join code of 0, for example, writes bevel.
			buf.append(" joinstyle=\""+JOIN_STR[_joinStyle]+"\"");
		}
		
		if ( _dashStyle!=0) {
			buf.append(" dashstyle=\""+DASH_STR[_dashStyle]+"\"");
		}
		
		if ( _lineStyle!=0) {
			buf.append(" linestyle=\""+STYLE_STR[_lineStyle]+"\"");
		}
		
		if ( _fillType!=0 ) {
			// Fill type names come from Fill.FILL_STR.
			buf.append(" filltype=\""+Fill.FILL_STR[_fillType]+"\"");
		}
		
		if ( _src!=null ) {
			buf.append(" src=\""+_src+"\"");
		}
		// The reversed equals keeps a null image size from throwing here.
		if ( !"auto".equals(_imageSize)) {
			buf.append(" imagesize=\""+_imageSize+"\"");		
		}
		if ( !_imageAlignShape ) {
			buf.append(" imagealignshape=\""+_imageAlignShape+"\""); 
		}
		if ( _startArrow!=0 ) {
			buf.append(" startarrow=\""+ARROW_STR[_startArrow]+"\"");		
		}
		if ( _startArrowWidth!=1 ) {
			buf.append(" startarrowwidth=\""+WIDTH_STR[_startArrowWidth]+"\"");
		}
		if ( _startArrowLength!=1 ) {
			buf.append(" startarrowlength=\""+LENGTH_STR[_startArrowLength]+"\""); 
		}
		if ( _endArrow!=0 ) {
			buf.append(" endarrow=\""+ARROW_STR[_endArrow]+"\"");
		}
		if ( _endArrowWidth!=1 ) {
			buf.append(" endarrowwidth=\""+WIDTH_STR[_endArrowWidth]+"\"");
		}
		if ( _endArrowLength!=1 ) {
			buf.append(" endarrowlength=\""+LENGTH_STR[_endArrowLength]+"\"");
		}
		if ( _endCap!=2 ) {
			// End cap is emitted last, after the arrow attributes; code 0 writes round.
			buf.append(" endcap=\""+CAP_STR[_endCap]+"\""); 
		}
		
		// A stroke whose tracked values all match their defaults yields null rather than an empty
		// element.
		if(buf.length() == 0){
			return null;
		}
		
		StringBuilder vml = new StringBuilder();
		// Wraps the collected attributes in an opening tag and an explicit closing tag.
		vml.append("<").append(XML.Tag.v_stroke)
			.append(buf).append(">")
			.append("</").append(XML.Tag.v_stroke).append(">");
		
		return vml.toString();
	}
}
