/*
 * Pairs ten preset dash patterns with string tokens and drawing constants 0 to 9, and looks
 * constants up by either form.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STPresetLineDashVal implements Fragile{

    /**
     * The drawing constants follow declaration order, so each constant's index equals its ordinal
     * here.
     */
    Solid("solid", 0),
    SystemDash("sysDash",1), 
    SystemDot("sysDot",2),
    SystemDashDot("sysDashDot", 3),
    SystemDashDotDot("sysDashDotDot",4),
    Dot("dot", 5),
    Dash("dash", 6),
    LargeDash("lgDash", 7),
    DashDot("dashDot", 8),
    LargeDashDot("lgDashDot", 9);
    
    private String value;
    private Integer index;
    
    private STPresetLineDashVal(String value, Integer index) {
        this.value = value;
        this.index = index;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final Integer toDrawingConstantValue() {
        return this.index;
    }
    
    /**
     * Case-sensitive token lookup; an unknown or null token returns null.
     */
    public static STPresetLineDashVal getValue(String value) {
        for(STPresetLineDashVal keyword : STPresetLineDashVal.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * The int argument is boxed for Integer.equals, so getValue(7) returns LargeDash, and any
     * value outside 0 to 9 returns null.
     */
    public static STPresetLineDashVal getValue(int value) {
        for(STPresetLineDashVal keyword : STPresetLineDashVal.values()) {
            if(keyword.toDrawingConstantValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Throws IllegalArgumentException on an unmatched token.
     */
    public static STPresetLineDashVal fromValue(String value) {
        for(STPresetLineDashVal keyword : STPresetLineDashVal.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
}
