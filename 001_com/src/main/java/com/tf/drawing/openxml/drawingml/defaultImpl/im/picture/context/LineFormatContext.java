/*
 * Gathers line settings in nullable fields and writes them onto a LineFormat, either a new one
 * from getResultLineFormat or an existing one through applyProperties. merge layers another
 * context's non-null fields over this one and shares those objects by reference. clone gives a
 * copy whose two colors are separate objects, so either context can then change its colors without
 * affecting the other.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

public final class LineFormatContext {
    public Double width = null;
    public DrawingMLMSOColor color = null;
    public DrawingMLMSOColor secondColor = null;
    public Integer patternIndex = null;
    public Double alpha = null;
    public Integer endCapStyle = null;
    public Integer compoundStyle = null;
    public Integer dashStyle = null;
    public Integer joinStyle = null;
    public Integer headEndType = null;
    public Integer headEndWidth = null;
    public Integer headEndLength = null;
    public Integer tailEndType = null;
    public Integer tailEndWidth = null;
    public Integer tailEndLength = null;
    public Boolean noStroke = null;
    
    /**
     * generates LineFormat reflects the set values.<br/>
     * the null field will be negliected.
     */
    public final LineFormat getResultLineFormat() {
        // Each call builds a new LineFormat, so changing fields afterwards does not alter a format
        // already returned.
        LineFormat retFormat = new LineFormat();
        applyProperties(retFormat);
        return retFormat;
    }
    
    /**
     * Only non-null fields are written, so unset ones keep whatever the target already had;
     * stroked is the one property written on every call.
     */
    public final void applyProperties(LineFormat retFormat) {
        if (color != null) {
            retFormat.setColor(color);
        }
        if (secondColor != null) {
            retFormat.setSecondColor(secondColor);
        }
        if (patternIndex != null) {
            // pattern lines are drawn as picture fills
            retFormat.setType(1);
            // A pattern sets type 1 together with the image index, so it replaces any line type
            // the target had before.
            retFormat.setImageIndex(patternIndex);
        }
        if (width != null) {
            retFormat.setWidth(width.doubleValue());
        }
        if (endCapStyle != null) {
            retFormat.setEndCapStyle(endCapStyle);
        }
        if (compoundStyle != null) {
            retFormat.setCompoundStyle(compoundStyle);
        }
        if (dashStyle != null) {
            retFormat.setDashStyle(dashStyle);
        }
        if (joinStyle != null) {
            retFormat.setJoinStyle(joinStyle);
        }
        
        if (headEndType != null) {
            // Head-end values go to the start arrow, and the tail-end values below go to the end
            // arrow.
            retFormat.setStartArrowHead(headEndType);
        }
        if (headEndWidth != null) {
            retFormat.setStartArrowWidth(headEndWidth);
        }
        if (headEndLength != null) {
            retFormat.setStartArrowLength(headEndLength);
        }
        
        if (tailEndType != null) {
            retFormat.setEndArrowHead(tailEndType);
        }
        if (tailEndWidth != null) {
            retFormat.setEndArrowWidth(tailEndWidth);
        }
        if (tailEndLength != null) {
            retFormat.setEndArrowLength(tailEndLength);
        }
        
        if (alpha != null) {
            retFormat.setOpacity(alpha);
        }
        
        // Only presence matters: a non-null noStroke, even false, turns the stroke off, and null
        // turns it on.
        if (noStroke != null) {
            retFormat.setStroked(false);
        } else {
            retFormat.setStroked(true);
        }
    }
    
    /**
     * merge the set values of param obj. <br/>
     * if there is the same field, the field of param obj. will be applied.<br/>
     * the null field will be negliected.
     * @param obj
     */
    public final void merge(LineFormatContext obj) {
        // Copies references, so after merging both contexts point at the same color objects until
        // one of them is cloned; the other fields are immutable boxed values.
        if (obj.color != null) {
            color = obj.color;
        }
        if (obj.secondColor != null) {
            secondColor = obj.secondColor;
        }
        if (obj.patternIndex != null) {
            patternIndex = obj.patternIndex;
        }
        if (obj.width != null) {
            width = obj.width;
        }
        if (obj.endCapStyle != null) {
            endCapStyle = obj.endCapStyle;
        }
        if (obj.compoundStyle != null) {
            compoundStyle = obj.compoundStyle;
        }
        if (obj.dashStyle != null) {
            dashStyle = obj.dashStyle;
        }
        if (obj.joinStyle != null) {
            joinStyle = obj.joinStyle;
        }
        if (obj.headEndType != null) {
            headEndType = obj.headEndType;
        }
        if (obj.headEndWidth != null) {
            headEndWidth = obj.headEndWidth;
        }
        if (obj.headEndLength != null) {
            headEndLength = obj.headEndLength;
        }
        if (obj.tailEndType != null) {
            tailEndType = obj.tailEndType;
        }
        if (obj.tailEndWidth != null) {
            tailEndWidth = obj.tailEndWidth;
        }
        if (obj.tailEndLength != null) {
            tailEndLength = obj.tailEndLength;
        }
        if (obj.alpha != null) {
            alpha = obj.alpha;
        }
        if (obj.noStroke != null) {
            noStroke = obj.noStroke;
        }
    }
    
    /**
     * Starts from merge(this) to copy every non-null field, then gives the copy its own clones of
     * the two colors so later color changes do not reach this context.
     */
    public final LineFormatContext clone() {
        LineFormatContext retObj = new LineFormatContext();
        retObj.merge(this);
        if (color != null) {
            retObj.color = color.clone();
        }
        if (secondColor != null) {
            retObj.secondColor = secondColor.clone();
        }
        return retObj;
    }
}
