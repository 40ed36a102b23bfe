/*
 * Maps the two pen alignments to "ctr" and "in" and back; toString returns the token.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STPenAlignment implements Fragile {

    CenterAlignment("ctr"),
    InsetAlignment("in");
    
    private String value;
    
    private STPenAlignment(String stringValue) {
        this.value = stringValue;
    }

    public final String getValue() {
        return this.value;
    }
    
    /**
     * Returns null for anything other than exactly "ctr" or "in", null included.
     */
    public static STPenAlignment getValue(String value) {
        for(STPenAlignment keyword : STPenAlignment.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Same scan, but an unmatched token throws IllegalArgumentException with that token as message
     * rather than returning null.
     */
    public static STPenAlignment fromValue(String value) {
        for(STPenAlignment keyword : STPenAlignment.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
}
