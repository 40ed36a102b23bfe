/*
 * Maps the three line-end lengths to "lg", "med" and "sm" and back; toString returns the token.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STLineEndLength implements Fragile {
    
    Large("lg"),
    Medium("med"),
    Small("sm");
    
    private String value;
    
    private STLineEndLength(String value) {
        this.value = value;
    }
        
    public final String getValue() {
        return this.value;
    }
    
    /**
     * Returns null when no token matches, including null input; "med" gives Medium, "medium" gives
     * null.
     */
    public static STLineEndLength getValue(String value) {
        for(STLineEndLength keyword : STLineEndLength.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Same case-sensitive scan, but a miss throws IllegalArgumentException with the token as
     * message.
     */
    public static STLineEndLength fromValue(String value) {
        for(STLineEndLength keyword : STLineEndLength.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
        
}
