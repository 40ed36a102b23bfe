/*
 * Maps six line-end shapes to string tokens and back; None is an ordinary constant with token
 * "none", distinct from a null lookup result.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STLineEndType implements Fragile {
    
    ArrowHead("arrow"),
    Diamond("diamond"),
    None("none"),
    Oval("oval"),
    StealthArrow("stealth"),
    TriangleArrowHead("triangle");
    
    private String value;
    
    private STLineEndType(String value) {
        this.value = value;
    }
        
    public final String getValue() {
        return this.value;
    }
    
    /**
     * A null return means the token was unknown or null, while "none" returns the None constant.
     */
    public static STLineEndType getValue(String value) {
        for(STLineEndType keyword : STLineEndType.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Throws IllegalArgumentException on a miss instead of returning null.
     */
    public static STLineEndType fromValue(String value) {
        for(STLineEndType keyword : STLineEndType.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
}
