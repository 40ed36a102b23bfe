/*
 * Maps the three-state setting Default, Off and On to "def", "off" and "on"; toString returns the
 * token, not the constant name.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STOnOffStyleType implements Fragile{

    Default("def"),
    Off("off"),
    On("on");
    
    private String value;
    
    private STOnOffStyleType(String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    /**
     * Returns null when no token matches, so "def" gives Default while "default" gives null.
     */
    public static STOnOffStyleType getValue(String value) {
        for(STOnOffStyleType keyword : STOnOffStyleType.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * A miss throws IllegalArgumentException carrying the token.
     */
    public static STOnOffStyleType fromValue(String value) {
        for(STOnOffStyleType keyword : STOnOffStyleType.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
}
