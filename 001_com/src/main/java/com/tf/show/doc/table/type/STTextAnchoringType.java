/*
 * Maps five text anchoring modes to short tokens such as "b", "ctr" and "t" and back; toString
 * returns the token.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STTextAnchoringType implements Fragile{
    
    Bottom("b"),
    Center("ctr"),
    Distributed("dist"),
    Justified("just"),
    Top("t");

    private String value;
    
    private STTextAnchoringType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
    
    /**
     * Returns null when no token matches; "t" gives Top, while "top" gives null.
     */
    public static STTextAnchoringType getValue(String value) {
        for(STTextAnchoringType keyword : STTextAnchoringType.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * A miss throws IllegalArgumentException with the token as message.
     */
    public static STTextAnchoringType fromValue(String value) {
        for(STTextAnchoringType keyword : STTextAnchoringType.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
}
