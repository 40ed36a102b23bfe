/*
 * Maps the three line-end widths to "lg", "med" and "sm" and back, the same tokens STLineEndLength
 * uses for lengths.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STLineEndWidth implements Fragile {

    Large("lg"),
    Medium("med"),
    Small("sm");
    
    private String value;
    
    private STLineEndWidth(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
    
    /**
     * Case-sensitive scan; an unknown or null token yields null, so "sm" gives Small and "SM"
     * gives null.
     */
    public static STLineEndWidth getValue(String value) {
        for(STLineEndWidth keyword : STLineEndWidth.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Throws IllegalArgumentException for a miss.
     */
    public static STLineEndWidth fromValue(String value) {
        for(STLineEndWidth keyword : STLineEndWidth.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
}
