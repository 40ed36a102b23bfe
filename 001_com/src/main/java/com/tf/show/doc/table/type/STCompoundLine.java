/*
 * Pairs each compound line style with a string token and a separate drawing constant, and converts
 * tokens back to constants.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STCompoundLine implements Fragile {

    /**
     * Declaration order differs from the drawing constants: DoubleLines comes first but carries 1,
     * while SingleLine carries 0.
     */
    DoubleLines("dbl", 1),
    SingleLine("sng", 0),
    ThickThinDoubleLines("thickThin", 2),
    ThinThickDoubleLines("thinThick", 3),
    ThinThickThinTripleLines("tri", 4);

    private String value;
    private Integer index;
    
    private STCompoundLine(String value, Integer index) {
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
     * Returns null on an unknown or null token; "thickThin" yields ThickThinDoubleLines, whose
     * toDrawingConstantValue is 2.
     */
    public static STCompoundLine getValue(String value) {
        for(STCompoundLine keyword : STCompoundLine.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Throws IllegalArgumentException on a miss instead of returning null.
     */
    public static STCompoundLine fromValue(String value) {
        for(STCompoundLine keyword : STCompoundLine.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }
    
   public final String toString() {
       return this.value;
   }
}
