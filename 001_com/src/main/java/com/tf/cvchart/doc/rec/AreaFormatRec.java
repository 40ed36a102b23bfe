package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

import java.awt.Color;

/**
 * area format record
 *
 */
public class AreaFormatRec extends Node {
    
    /** RGB color of foreground */
    private int foreColor;
    
    /** RGB color of background */
    private int backColor;
    
    /** fill pattern */
    private short pattern;
    
    /** foreground color index */
    private short foreColorIndex;
    
    /** background color index */
    private short backColorIndex;
    
    /**
     * flag indicate whether format auto
     */
    private boolean isAuto;

    /**
     * indicate we should invert color in negative region
     */
    private boolean isNegative;
    
    /**
     * Constructor
     */
    public AreaFormatRec() {
        // No-arg defaults: both colors 0, pattern 1, both indexes 0, automatic on. This instance
        // is therefore not the "default" format that isDefaultAreaFormat tests for.
        this(0x00, 0x00, (short) 0x01, (short) 0x0000, (short) 0x0000, true, false);
    }

    /**
     * Constructor
     *     
     * @param foreColor the RGB color of foreground 
     * @param backColor the RGB color of background
     * @param pattern the fill pattern
     * @param foreColorIndex the foreground color index
     * @param backColorIndex the background color index
     * @param isAuto the flag indicate whether format auto
     * @param isNegative ignored; inverting negative colors is always off
     */
    public AreaFormatRec(int foreColor, int backColor, short pattern, short foreColorIndex,
                         short backColorIndex, boolean isAuto, boolean isNegative) {
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.pattern = pattern;
        this.foreColorIndex = foreColorIndex;
        this.backColorIndex = backColorIndex;
        this.isAuto = isAuto;
        this.isNegative = false;
    }
    
    /**
     * @return the foreColor
     */
    public final int getForeColor() {
        return foreColor;
    }

    /**
     * @param r the foreColor to set
     */
    public final void setForeColor(int r) {
        this.foreColor = r;
    }

    /**
     * @return the backColor
     */
    public final int getBackColor() {
        return backColor;
    }

    /**
     * @param r the backColor to set
     */
    public final void setBackColor(int r) {
        this.backColor = r;
    }
    
    /**
     * @return the pattern
     */
    public final short getPattern() {
        return pattern;
    }
    
    /**
     * @param pattern the pattern to set
     */
    public final void setPattern(short pattern) {
        this.pattern = pattern;
    }
    
    /** 
     * Get option flag
     * 
     * @return short             option flag
     */
    public final short getOptionFlag() {
        
        short flag = 0x0000;
        
        // isNegative uses bit 1 and isAuto uses bit 0, the same bits setOptionFlag reads. The
        // masks don't overlap, so the call order doesn't matter.
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) 0x0002, isNegative);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) 0x0001, isAuto);

        return flag;
    }
    
    /** 
     * Set option flag
     * 
     * @param flag               option flag
     */
    public final void setOptionFlag(short flag) {
        int idx = 0;
        
        // idx-1 gives bit positions 0 and 1, matching masks 0x0001 and 0x0002. This and clone are
        // the only places that can make isNegative true, since the constructor and
        // setInvertNegative force it off.
        isAuto = CVDocChartMathUtils.isMaskValue(flag, (short) (0x0001 << idx++), idx-1);
        isNegative = CVDocChartMathUtils.isMaskValue(flag, (short) (0x0001 << idx++), idx-1); 
    }
    
    /**
     * @return the foreColorIndex
     */
    public final short getForeColorIndex() {
        return foreColorIndex;
    }

    /**
     * @param foreColorIndex the foreColorIndex to set
     */
    public final void setForeColorIndex(short foreColorIndex) {
        this.foreColorIndex = foreColorIndex;
    }

    /**
     * @return the backColorIndex
     */
    public final short getBackColorIndex() {
        return backColorIndex;
    }

    /**
     * @param backColorIndex the backColorIndex to set
     */
    public final void setBackColorIndex(short backColorIndex) {
        this.backColorIndex = backColorIndex;
    }

    /**
     * @return the isAuto
     */
    public final boolean isAutomaticFormat() {
        return isAuto;
    }
    
    /**
     * @param isAuto the isAuto to set
     */
    public final void setAutomaticFormat(boolean isAuto) {
        this.isAuto = isAuto;
    }

    /**
     * Inverting negative colors is always turned off.
     *     
     * @param invNegative ignored
     */
    public final void setInvertNegative(boolean invNegative) {
        isNegative = false;
    }

    /**
     * Clone a copied instance.
     */
    public Object clone() {
        
        // Starts from the no-arg defaults and then overwrites every field, so none of those
        // defaults remain in the copy.
        AreaFormatRec clone = new AreaFormatRec();
        
        clone.foreColor = foreColor;
        clone.backColor = backColor;
        clone.pattern = pattern;
        
        clone.foreColorIndex = foreColorIndex;
        clone.backColorIndex = backColorIndex;
        
        clone.isAuto = isAuto;
        clone.isNegative = isNegative;
        
        return clone;
    }

    /**
     * Compares the specified object with this AreaFormat. 
     * 
     * @return whether two objects are equal or not. 
     */
    public final boolean equals(AreaFormatRec comp) {
        
        // This overloads rather than overrides Object.equals, so only calls whose argument is
        // statically an AreaFormatRec reach it. A null argument throws NullPointerException.
        if (isAuto != comp.isAuto) return false;
        if (isNegative != comp.isNegative) return false;
        
        if (backColor != comp.backColor) return false;
        if (foreColor != comp.foreColor) return false;
        
        if (backColorIndex != comp.backColorIndex) return false;
        if (foreColorIndex != comp.foreColorIndex) return false;
        
        if (pattern != comp.pattern) return false;
        
        return true;
    }

    /**
     * Get automatic form of Area format. 
     */
    public static AreaFormatRec getAutomaticAreaFormat() {
        // Returns a new instance on each call, so callers may change it without affecting later
        // calls.
        return new AreaFormatRec(
            0x01000000, 0x01000000, (short) 0x01, (short) 0x0027, (short) 0x0000,
            true, false);
    }
    
    /**
     * Get default form of Area format. 
     */
    public static AreaFormatRec getDefaultAreaFormat() {
        // getRGB() includes full alpha, so white and black are stored as ARGB ints.
        // isDefaultAreaFormat checks exactly these values, so keep the two methods in step.
        return new AreaFormatRec(
            Color.white.getRGB(), Color.black.getRGB(), (short) 0x00, (short) 0x0000, (short) 0x0000,
            false, false);
    }
    
    /**
     * Returns whether this is the default form of Area format. 
     */
    public final boolean isDefaultAreaFormat() {
        // Any automatic format, including one from the no-arg constructor, is never the default.
        if (isAuto == true) return false;
        if (isNegative != false) return false;

        if (backColor != Color.black.getRGB()) return false;
        if (foreColor != Color.white.getRGB()) return false;

        if (backColorIndex != 0) return false;
        if (foreColorIndex != 0) return false;
        
        if (pattern != 0) return false;
        
        return true;
    }
}
