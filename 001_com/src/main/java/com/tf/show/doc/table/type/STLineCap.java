/*
 * Maps the three line cap styles to the tokens "flat", "rnd" and "sq" and back; toString returns
 * the token.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STLineCap implements Fragile{
    
    FlatLineCap("flat"),
    RoundLineCap("rnd"),
    SquareLineCap("sq");
    
    private String value;
    
    private STLineCap(String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    /**
     * Case-sensitive scan returning null for an unknown or null token, so "rnd" gives RoundLineCap
     * and "round" gives null.
     */
    public static STLineCap getValue(String value) {
        for(STLineCap keyword : STLineCap.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Throws IllegalArgumentException on a miss.
     */
    public static STLineCap fromValue(String value) {
        for(STLineCap keyword : STLineCap.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
       
}
