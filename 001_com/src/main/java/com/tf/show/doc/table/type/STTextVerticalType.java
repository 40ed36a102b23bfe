/*
 * Pairs each text direction with its string value and with an Integer copied from the matching
 * DrawingMLSTTextVerticalType constant's getPPT2003Value() when the enum is initialized. A string
 * can be turned back into a constant through getValue(String), which returns null on a miss, or
 * through fromValue, which throws.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

public enum STTextVerticalType implements Fragile{
    /**
     * East Asian Vertical Head to Bottom
     */
    EastAsianVertical("eaVert", DrawingMLSTTextVerticalType.eaVert.getPPT2003Value()),
    /**
     * Horizontal
     */
    Horizontal("horz", DrawingMLSTTextVerticalType.horz.getPPT2003Value()),
    /**
     * Mongolian Vertical
     */
    MongolianVertical("mongolianVert", DrawingMLSTTextVerticalType.mongolianVert.getPPT2003Value()),
    /**
     * Vertical 90 degree clock-wise rotation
     */
    Vertical("vert", DrawingMLSTTextVerticalType.vert.getPPT2003Value()),
    /**
     * Vertical - 270 degree clock-wise rotation
     */
    Vertical270("vert270", DrawingMLSTTextVerticalType.vert270.getPPT2003Value()),
    /**
     * Word Art Vertical
     */
    WordArtVertical("wordArtVert", DrawingMLSTTextVerticalType.wordArtVert.getPPT2003Value()),
    /**
     * WordArt Vertical Right to Left
     */
    VerticalWordArtRighttoLeft("wordArtVertRtl", DrawingMLSTTextVerticalType.wordArtVertRtl.getPPT2003Value());
    
    private String value;
    /**
     * Holds the reference returned by DrawingMLSTTextVerticalType at initialization and never
     * recomputes it.
     */
    private Integer pptValue;
    
    STTextVerticalType(String value, Integer pptValue) {
        this.value = value;
        this.pptValue = pptValue;
    }
    
    public final String getValue() {
        return value;
    }
    
    public final Integer getPPT2003Value() {
        return pptValue;
    }
    
    /**
     * The match is case-sensitive, so "vert" gives Vertical but "Vert" gives null.
     */
    public static STTextVerticalType getValue(String value) {
        STTextVerticalType[] types = values();
        for (STTextVerticalType val : types) {
            if (val.getValue().equals(value)) {
                return val;
            }
        }
        
        return null;
    }

    /**
     * Throws instead of returning null, so a bad direction string fails here rather than later in
     * the caller.
     */
    public static STTextVerticalType fromValue(String value) {
        for (STTextVerticalType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        
        throw new IllegalArgumentException(value);
    }
    
    /**
     * Returns the string value, not the constant name, so Vertical270 prints as vert270; use
     * fromValue, not valueOf, to parse this output.
     */
    public final String toString(){
        return value;
    }
    
}
