/*
 * Converts a shape's fill format into a VML v:fill element. The constructor reads the FillFormat
 * once through setValue and turns colours, opacities, gradient stops, angle, focus and focus
 * bounds into fields whose defaults mean "not set". toVml then writes only the attributes that
 * differ from those defaults and returns null when none do. setSrc and setRId must be called
 * before toVml for the image source and relationship id to appear.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.util.PictureUtil;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;
import java.awt.geom.Point2D;

public final class Fill implements ShapeElement {

    /** FILL_STR */
    public final static String[] FILL_STR = {"solid", "pattern", "tile",
    	"frame", "4", "gradientRadial", "gradientRadial", "gradient", "8", "9"};
    /** ASPECT_STR */
    public final static String[] ASPECT_STR = {"ignore", "atleast", "atmost"};
    /** POSITION_STR */
    public final static String[] POSITION_STR = {"auto", "center"};
    /** METHOD_STR */
    public final static String[] METHOD_STR = {"none", "linear", "sigma", "any"};

/*-............................................................................- */
    /** fill attr */
    private String _id;
    /** the primary relationship ID (Reference) - This attribute specifies the relationship id, which points to a
     * Fill Properties part through the source (or Master)part's relationship collection.
     **/
    private String _rId;

    /**
     * Index into FILL_STR; toVml looks it up for any non-zero value, so it must stay below 10 or
     * the lookup throws.
     */
    private int _fillType = 0;
    private boolean _fill = true;
    private Color _color = Color.white;
    private float _opacity = 1;
    private Color _color2 = Color.white;
    private float _opacity2 = 1;
    private String _src;
    private boolean _rotate = false;
    private boolean _recolor;

/*-............................................................................- */
    /** fillattr */
    private int _size = 0, _origin = 0, _position = 0, _aspect = 0;
    private boolean _alignShape = true;
    private final Point2D DEFAULT_FOCUS_SIZE = new Point2D.Double(0f, 0f);
    private Point2D _focusSize = DEFAULT_FOCUS_SIZE;
    private final Point2D DEFAULT_FOCUS_POSITION = new Point2D.Double(0f, 0f);
    private Point2D _focusPosition = DEFAULT_FOCUS_POSITION;
    private String _colors;
    private int _angle;
    private int _focus;
    /**
     * 2 is the default and is never written; toVml emits method only for other values.
     */
    private int _method = 2;

/*-............................................................................- */
    /**
     * @param shape
     */
    public Fill(IShape shape) {
        // All fields are filled here and the shape is not read again, so later changes to the
        // shape do not reach the exported element.
        setValue(shape);
    }

/*-[ public/s ]---*/

    public final String getId() {
        return _id;
    }

    public final int getFillType() {
        return _fillType;
    }

    public final boolean isFill() {
        return _fill;
    }

    public final float getOpacity() {
        return _opacity;
    }

    public final Color getColor2() {
        return _color2;
    }

    public final float getOpacity2() {
        return _opacity2;
    }
    
    public final String getColors() {
        return _colors;
    }

    public final int getAngle() {
        return _angle;
    }

    public final int getFocus() {
        return _focus;
    }

    public final Point2D getFocusSize() {
        return _focusSize;
    }

    public final Point2D getFocusPosition() {
        return _focusPosition;
    }

    public final int getMethod() {
        return _method;
    }

    /**
     * The constructor does not set this; it must be called before toVml for a src attribute to be
     * written.
     */
    public final void setSrc(String src) {
    	_src = src;
    }

    public final boolean isRecolor() {
    	return _recolor;
    }
    
    public final boolean isRotate() {
    	return _rotate;
    }
    

    public final String toString() {
        return "[Fill:id=" + _id + ",type=" + _fillType + ",on=" + _fill + ",color=" + _color + ",opacity=" + _opacity + ",color2=" +
                _color2 + ",opacity2=" + _opacity2 + ",src=" + _src + ",size=" + _size + ",origin=" + _origin + ",position=" + _position +
                ",aspect=" + _aspect + ",alignshape=" + _alignShape + ",colors=" + _colors + ",angle=" + _angle + ",focus=" + _focus +
                ",focussize=" + _focusSize + ",focusposition=" + _focusPosition + ",method=" + _method + "]";
    }

/*-[ private/s ]---*/

    private void setValue(IShape shape) {

    	final FillFormat formatProperties = shape.getFillFormat();
        
        _fillType = formatProperties.getType();
        _fill = formatProperties.isFilled();

		if (formatProperties.isDefined(FillFormat.COLOR)) {
			_color = formatProperties.getColor().toRGBColor(shape);
		}
		if (formatProperties.isDefined(FillFormat.OPACITY)) {
			_opacity = (float) formatProperties.getOpacity();
		}
		if (formatProperties.isDefined(FillFormat.SECOND_COLOR)) {
			_color2 = formatProperties.getSecondColor().toRGBColor(shape);
		}
		if (formatProperties.isDefined(FillFormat.SECOND_OPACITY)) {
			_opacity2 = (float) formatProperties.getSecondOpacity();
		}

        if (formatProperties.isDefined(FillFormat.GRADIENT_COLORS)) {
            StringBuffer b = new StringBuffer();
            GradientColorElement[] ele = formatProperties.getGradientColors();
            for (int i = 0; i < ele.length; i++) {
                GradientColorElement e = ele[i];
                Color color = e.c.toRGBColor(shape);
                double p = e.pos;
                // Stop positions of exactly 0 or 1 are written as plain integers; any other
                // position is scaled by 65536, truncated and given an f suffix. So 0.5 gives
                // 32768f, and three stops give "0 c1,32768f c2,1 c3".
                b.append(p != 0 && p != 1 ? String.valueOf((int)(p * 65536)) + "f" : String.valueOf((int)p))
                	.append(" ").append(VmlConvertUtil.convertColor(color));
                if (i != ele.length -1) {
                	b.append(",");
                }
                // The alpha of the first stop replaces _opacity2 and that of the last replaces
                // _opacity, overriding any OPACITY values read above; an alpha of 128 gives about
                // 0.502. With a single stop only _opacity2 changes.
                if (i == 0) {
                	_opacity2 = color.getAlpha() / 255f;
                } else if (i == ele.length -1) {
                	_opacity = color.getAlpha() / 255f;
                }
            }
            _colors = b.toString();
        }

        if (formatProperties.isDefined(FillFormat.GRADIENT_ANGLE)) {
            // The angle is truncated to an integer, so 45.7 becomes 45, and zero counts as unset
            // in toVml.
            _angle = (int) formatProperties.getGradientAngle();
        }

        if (formatProperties.isDefined(FillFormat.GRADIENT_FOCUS)) {
        	_focus = (int) formatProperties.getGradientFocus();
        }

        if (formatProperties.isDefined(FillFormat.FOCUS_BOUNDS)) {
            RatioBounds b = formatProperties.getFocusBounds();
            // Focus bounds become a size and a top-left position. For example left 0.25, right
            // 0.75, top 0 and bottom 1 give focussize (0.5, 1) and focusposition (0.25, 0).
            _focusSize = new Point2D.Double(b.getRight() - b.getLeft(), b.getBottom() - b.getTop());
            _focusPosition = new Point2D.Double(b.getLeft(), b.getTop());
        }
        
        // Recolour is set only when the fill refers to an image (non-zero index) and the shape's
        // image properties differ from their defaults.
        if(formatProperties.getImageIndex() != 0 && !PictureUtil.getImageProperties(shape).isDefaultValue()){
			_recolor = true;
		}
    }

    /**
     * export VML
     * 
     * @return
     */
    public final String toVml() {
        StringBuilder fillBuff = new StringBuilder();
        if (_id != null) {fillBuff.append(" id=\"" + _id + "\"");}
        if (_rId != null) {
            fillBuff.append(" o:relid=\"");
            fillBuff.append(_rId);
            fillBuff.append('"');
        }
        if (_fillType != 0) {fillBuff.append(" type=\"" + FILL_STR[_fillType] + "\"");}
        if (!_fill) {fillBuff.append(" on=\"" + _fill + "\"");}
        if (!Color.white.equals(_color2)) {fillBuff.append(" color2=\"" + VmlConvertUtil.convertColor(_color2) + "\"");}
        // Opacities are written as rounded multiples of 65535 with an f suffix, so 0.5 gives
        // "32768f"; a value of exactly 1 is left out.
        if (_opacity != 1) {fillBuff.append(" opacity=\"" + Math.round(_opacity * 65535f) + "f\"");}
        if (_opacity2 != 1) {fillBuff.append(" o:opacity2=\"" + Math.round(_opacity2 * 65535f) + "f\"");}
        if (_src != null) {fillBuff.append(" src=\"" + _src + "\"");}
        if (_rotate) {fillBuff.append(" rotate=\"" + _rotate + "\"");}
        if (_recolor) {fillBuff.append(" recolor=\"" + _recolor + "\"");}
        if (_colors != null) {fillBuff.append(" colors=\"" + _colors + "\"");}
        if (_angle != 0) {fillBuff.append(" angle=\"" + _angle + "\"");}
        // Focus is written as a percentage, so 50 gives "50%".
        if (_focus != 0) {fillBuff.append(" focus=\"" + _focus + "%\"");}
        // Compared by value with the zero defaults, so explicit zero focus bounds cannot be told
        // apart from unset ones and are not written.
        if (!DEFAULT_FOCUS_SIZE.equals(_focusSize)) {fillBuff.append(" focussize=\"" + _focusSize.getX() + "," + _focusSize.getY() + "\"");}
        if (!DEFAULT_FOCUS_POSITION.equals(_focusPosition)) {
            fillBuff.append(" focusposition=\"" + _focusPosition.getX() + ","
            		+ _focusPosition.getY() + "\"");
        }
        if (_method != 2) {fillBuff.append(" method=\"" + _method + "\"");}
        String ret = null;
        // An element is built only if at least one attribute was collected; otherwise null is
        // returned and no v:fill is produced.
        if (fillBuff.length() != 0) {
            StringBuilder buff = new StringBuilder();
            buff.append("<").append(XML.Tag.v_fill).append(fillBuff).append(">");
            // Fill type 5 also gets an o:fill child with type gradientCenter.
            if (_fillType == 5) {
                buff.append("<o:fill type=\"gradientCenter\"></o:fill>");
            }
            buff.append("</").append(XML.Tag.v_fill).append(">");
            ret = buff.toString();
        }
        return ret;
    }

/*-[ friend/s ]---*/
    /**
     * @param relationshipId the relationshipId to set
     */
    public final void setRId(String relationshipId) {
        // toVml writes this as o:relid when it is non-null.
        _rId = relationshipId;
    }


}
