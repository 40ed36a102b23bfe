/*
 * Holds shadow settings and writes them onto a ShadowFormat, either through applyProperties or
 * through getResultShadowFormat, which builds the format once and then returns that same cached
 * object. The offset is worked out from a distance and a direction in degrees. When a preset name
 * is set, the shape values come from StyleUIUtil lookups by preset id; otherwise the alignment,
 * scale and skew fields are used. clone copies the settings but not the cached format.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.ShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadowType;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadowUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.ui.StyleUIUtil;

/**
 * Context to generate ShadowFormat of oox.core
 * 
 */
public final class ShadowFormatContext {
    /**
     * scaleX and scaleY start as this very Float instance, and the identity checks in
     * applyProperties and clone rely on that.
     */
    private Float scaleDefaultValue = Float.valueOf(1f);
    private Double skewDefaultValue = 0d;
    private Long distanceDefaultValue = 0L;
    private Double directionDefaultValue = 0d;
    
    // cache
    private ShadowFormat shadowFormat = null;
    
    public DrawingMLMSOColor shadowColor = null;
    public Double alpha = null;
    public String align = "b";
    public Float scaleX = scaleDefaultValue;
    public Float scaleY = scaleDefaultValue;
    public Long dist = distanceDefaultValue;
    public Double dir = directionDefaultValue;
    public Double skewX = skewDefaultValue;
    public Double skewY = skewDefaultValue;
    public Boolean noShadow = null;
    
    public String prst = null;
    
    public final void applyProperties(ShadowFormat retFormat) {
        if (shadowColor != null) {
            retFormat.setColor(shadowColor);
        }
        if (alpha != null) {
            retFormat.setOpacity(alpha);
        }
        
        // Converts polar to Cartesian, and the int casts truncate toward zero: dist 100 at dir 90
        // gives offsetX of about 6e-15, which truncates to 0, and offsetY of 100.
        double offsetX = dist * Math.cos(dir*Math.PI/180);
        double offsetY = dist * Math.sin(dir*Math.PI/180);
        retFormat.setOffsetX((int) offsetX);
        retFormat.setOffsetY((int) offsetY);
        
        if (prst != null) {
            int shadow = PresetShadowType.getShadowIdFromType(prst);
            double[] origin = StyleUIUtil.getShadowOriginFromUI(shadow);
            int shadowType = StyleUIUtil.getShadowTypeFromUI(shadow);
            retFormat.setType(shadowType);
            DrawingMLMSOColor highlight = PresetShadowUtil.getShadowHighlight(shadow, shadowColor);
            if (highlight != null) {
                retFormat.setSecondColor(highlight);
            }
            
            // this preset has a doubled second shadow
            if (shadow == 13) {
                retFormat.setSecondOffsetX((int) (offsetX*2));
                retFormat.setSecondOffsetY((int) (offsetY*2));
            }
            
            retFormat.setScaleXToX(StyleUIUtil.getShadowScaleXToXFromUI(shadow));
            retFormat.setScaleYToX(StyleUIUtil.getShadowScaleYToXFromUI(shadow));
            retFormat.setScaleYToY(StyleUIUtil.getShadowScaleYToYFromUI(shadow));
            retFormat.setPerspectiveY(StyleUIUtil.getShadowPerspectiveYFromUI(shadow));
            retFormat.setOriginX(origin[0]);
            retFormat.setOriginY(origin[1]);
        } else {
            // Without a preset, the alignment string picks the origin factors, and skew angles in
            // degrees become shear factors through their tangent, so a skew of 45 gives about 1.
            ShadowAlignType alignType = ShadowAlignType.fromString(align);
            retFormat.setOriginX(alignType.getOffsetFactorX());
            retFormat.setOriginY(alignType.getOffsetFactorY());
            retFormat.setScaleXToX(scaleX.floatValue());
            retFormat.setScaleYToY(scaleY.floatValue());
            retFormat.setScaleYToX(Math.tan(skewX*Math.PI/180));
            retFormat.setScaleXToY(Math.tan(skewY*Math.PI/180));
            
            // Compares by object identity against the default Float, so type 2 is set as soon as
            // either scale field holds any other Float instance, whatever its value.
            if (scaleX != scaleDefaultValue || scaleY != scaleDefaultValue) {
                retFormat.setType(0x2);
            }
        }
        // Only presence matters: a non-null noShadow, even false, hides the shadow, and null shows
        // it.
        if (noShadow != null) {
            retFormat.setShadowed(false);
        } else {
            retFormat.setShadowed(true);
        }
    }
    
    /**
     * generates ShadowFormat reflects the set values.<br/>
     * the null field will be negliected.
     */
    public final ShadowFormat getResultShadowFormat() {
        // Later calls return this same object, so every caller shares it and sees any change made
        // to it.
        if (shadowFormat == null) {
            shadowFormat = new ShadowFormat();
            applyProperties(shadowFormat);
        }
        return shadowFormat;
    }
    
    public final ShadowFormatContext clone() {
        // Copies a field only when it differs from the default, by identity for the boxed numbers
        // and by text for align. prst and noShadow are copied when set, the shadow color is
        // cloned, and the cache starts empty, so the copy builds its own format.
        ShadowFormatContext retObj = new ShadowFormatContext();
        if (shadowColor != null) {
            retObj.shadowColor = shadowColor;
        }
        if (alpha != null) {
            retObj.alpha = alpha;
        }
        if (align.compareTo("b") != 0) {
            retObj.align = align;
        }
        if (scaleX != scaleDefaultValue) {
            retObj.scaleX = scaleX;
        }
        if (scaleY != scaleDefaultValue) {
            retObj.scaleY = scaleY;
        }
        if (dist != retObj.distanceDefaultValue) {
            retObj.dist = dist;
        }
        if (dir != retObj.directionDefaultValue) {
            retObj.dir = dir;
        }
        if (skewX != retObj.skewDefaultValue) {
            retObj.skewX = skewX;
        }
        if (skewY != retObj.skewDefaultValue) {
            retObj.skewY = skewY;
        }
        
        if (prst != null) {
            retObj.prst = prst;
        }
        
        if (noShadow != null) {
            retObj.noShadow = noShadow;
        }
        if (shadowColor != null) {
            retObj.shadowColor = shadowColor.clone();
        }
        return retObj;
    }

}
